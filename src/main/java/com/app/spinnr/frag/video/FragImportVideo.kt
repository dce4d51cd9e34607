/*
 * Lets the user pick one video and passes it to FragTrimVideo. On Android 13 and later it opens
 * the system photo picker filtered to video; on older versions it first checks storage read
 * permission, offering an app settings shortcut when denied, then opens a generic content chooser.
 * The picked video is probed with MediaMetadataRetriever, clips without audio are rejected, and
 * accepted clips get a file path and duration. The new fragment also receives this fragment's
 * "at", "name", "from" and "category" arguments, so this fragment must be created with arguments
 * set.
 */
package com.app.spinnr.frag.video

import android.Manifest
import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.app.spinnr.App
import com.app.spinnr.R
import com.app.spinnr.act.ActBoarding
import com.app.spinnr.act.ActHome
import com.app.spinnr.adapter.ImportVideoAdapter
import com.app.spinnr.databinding.FragImportVideoBinding
import com.app.spinnr.listener.FragListener
import com.app.spinnr.listener.ItemSelectListener
import com.app.spinnr.model.ImportVideoModel
import com.app.spinnr.util.UriHelper
import com.app.spinnr.util.postDelayed
import com.app.spinnr.util.showOptionDialog
import com.app.spinnr.util.showSnackBar

class FragImportVideo(val listener: FragListener? = null) : Fragment() {

    private lateinit var ctx: Context
    private lateinit var binding: FragImportVideoBinding
    /**
     * Keeps onCreateView from inflating and launching the picker again when the view is recreated;
     * later calls reuse the first binding.
     */
    private var loaded = false
    private val data = ArrayList<ImportVideoModel>()
    private lateinit var adapter: ImportVideoAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return if (loaded) binding.root
        else{
            loaded = true
            ctx = requireContext()
            binding = FragImportVideoBinding.inflate(inflater, container, false)

            // Setup, and with it the picker launch, runs 250 ms after the view is returned rather
            // than inside onCreateView.
            postDelayed({ setup() }, 250)

            binding.root
        }
    }

    private fun setup(){

        // The back button pops this fragment through whichever host activity it is in, ActBoarding
        // or ActHome; any other host makes the click do nothing.
        binding.back.setOnClickListener {
            if (ctx is ActBoarding) {
                (ctx as ActBoarding).backPress()
            } else if (ctx is ActHome) {
                (ctx as ActHome).backPress()
            }
        }

        adapter = ImportVideoAdapter(ctx, data, importAdapterListener)
        binding.rv.adapter = adapter

        selectItem()
    }

    /**
     * Receives a row position from the adapter and builds the same trim arguments as the picker
     * result, using that row's stored path and duration.
     */
    private val importAdapterListener = ItemSelectListener {

        val frag = FragTrimVideo(listener)
        val bundle = Bundle()
        bundle.putString("path", data[it].path)
        bundle.putLong("length", data[it].duration)
        bundle.putInt("at", requireArguments().getInt("at"))
        bundle.putString("name", requireArguments().getString("name"))
        bundle.putString("from", requireArguments().getString("from"))
        bundle.putString("category", requireArguments().getString("category"))
        frag.arguments = bundle

        // Popping this screen before navigating makes the trim screen replace it instead of
        // stacking above it.
        if (ctx is ActHome) {
            (ctx as ActHome).backPress()
            (ctx as ActHome).navigateTo(frag, true)
        }
        else if (ctx is ActBoarding) {
            (ctx as ActBoarding).backPress()
            (ctx as ActBoarding).navigateTo(frag, true)
        }
    }

    private fun selectItem(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val intent = Intent(MediaStore.ACTION_PICK_IMAGES).apply {
                type = "video/*"
            }
            launcher.launch(intent)
            return
        }

        // A result of -1 means the permission is denied, so the dialog is shown and no picker is
        // opened.
        if(ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_EXTERNAL_STORAGE) == -1){
            showOptionDialog(
                App.getStr(R.string.permission_alert),
                App.getStr(R.string.capture_permission),
                App.getStr(R.string.cancel),
                App.getStr(R.string.setting)
            ) { position ->
                if (position == 1){
                    // Choice 1 opens this app's system details page and also closes this screen;
                    // any other choice only closes it.
                    val myIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    val uri: Uri = Uri.fromParts("package", ctx.packageName, null)
                    myIntent.data = uri
                    startActivity(myIntent)

                    if (ctx is ActBoarding)  (ctx as ActBoarding).backPress()
                    else if (ctx is ActHome)  (ctx as ActHome).backPress()
                }
                else{
                    if (ctx is ActBoarding) (ctx as ActBoarding).backPress()
                    else if (ctx is ActHome) (ctx as ActHome).backPress()
                }
            }

            return
        }

        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            type = "video/*"
        }
        launcher.launch(intent)
    }

    /**
     * Registered as a field initializer so the launcher exists before the fragment starts, which
     * the Activity Result API requires.
     */
    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){

        // A cancelled pick returns no URI, and clicking back leaves this screen.
        if (it?.data?.data == null){
            binding.back.performClick()
            return@registerForActivityResult
        }

        val uri = it.data?.data ?: return@registerForActivityResult

        val mmr = MediaMetadataRetriever()
        try {
            // If the source cannot be opened, the result is dropped and the screen stays open.
            mmr.setDataSource(context, uri)
        }catch (e: Exception){ return@registerForActivityResult }
        val duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        val hasAudio = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO)
        mmr.release()

        // METADATA_KEY_HAS_AUDIO gives "yes" only when an audio track exists; null is rejected as
        // well.
        if (hasAudio != "yes"){
            showSnackBar("Sorry but you can't upload a video that doesn't have audio.")
            // Waiting 750 ms leaves the snackbar visible briefly before this screen closes.
            postDelayed({
                if (ctx is ActHome){
                    (ctx as ActHome).backPress()
                }
                else if (ctx is ActBoarding){
                    (ctx as ActBoarding).backPress()
                }
            }, 750)
            return@registerForActivityResult
        }

        // If the URI cannot be resolved to a path, the pick is silently ignored.
        val path = UriHelper.getInstance(ctx).getPath(uri) ?: return@registerForActivityResult

        val frag = FragTrimVideo(listener)
        val bundle = Bundle()
        bundle.putString("path", path)
        // Duration comes back as milliseconds in text, for example "15000" becomes 15000L; missing
        // metadata gives 0.
        bundle.putLong("length", if (duration == null) 0 else duration.toLong())
        bundle.putInt("at", requireArguments().getInt("at"))
        bundle.putString("name", requireArguments().getString("name"))
        bundle.putString("from", requireArguments().getString("from"))
        bundle.putString("category", requireArguments().getString("category"))
        frag.arguments = bundle

        // After 750 ms, this screen is popped and the trim screen is pushed in its place.
        postDelayed({
            if (ctx is ActHome){
                (ctx as ActHome).backPress()
                (ctx as ActHome).navigateTo(frag, true)
            }
            else if (ctx is ActBoarding){
                (ctx as ActBoarding).backPress()
                (ctx as ActBoarding).navigateTo(frag, true)
            }
        }, 750)
    }
}
