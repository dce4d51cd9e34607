/*
 * Runs one squad or event group chat. onCreate reads the arguments into companion state, and
 * onViewCreated builds the header, list and input, then opens two Firestore listeners: one on the
 * chat document and one on the newest page of messages. Each snapshot of that page is merged after
 * the older pages held in data, while scrolling up, jumping to a quote and media uploads extend or
 * replace the same list. Sending writes the message, raises unreadCount for the other members and
 * pushes to the chat's topic. idChange, isLoadMore and lastVisible decide whether a snapshot
 * scrolls to the newest message and where paging continues.
 */
package com.app.spinnr.frag.squad

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.spinnr.R
import com.app.spinnr.act.ActHome
import com.app.spinnr.adapter.ReplyListener2
import com.app.spinnr.adapter.ScrollListener2
import com.app.spinnr.adapter.SquadChatAdapter
import com.app.spinnr.adapter.TagUserAdapter
import com.app.spinnr.databinding.FragSquadChatBinding
import com.app.spinnr.feature.chat.ui.popup.toChatMessage
import com.app.spinnr.frag.FragEventDetail
import com.app.spinnr.frag.FragPhoto
import com.app.spinnr.frag.FragVideoPreview
import com.app.spinnr.frag.chat.ChatRepo
import com.app.spinnr.frag.chat.FragAudio
import com.app.spinnr.frag.chat.ReplyBar
import com.app.spinnr.frag.chat.VoiceNotePlayer
import com.app.spinnr.frag.chat.showQuoted
import com.app.spinnr.frag.squad.vik.flows.SquadMessageFlow
import com.app.spinnr.frag.squad.vik.viewmodel.ChatHelper
import com.app.spinnr.frag.squad.vik.viewmodel.ChatViewModel
import com.app.spinnr.helper.Constant
import com.app.spinnr.listener.FragListener
import com.app.spinnr.listener.ItemSelectListener
import com.app.spinnr.model.EventsImpl
import com.app.spinnr.model.RepliedTo
import com.app.spinnr.model.SquadImpl
import com.app.spinnr.model.SquadMemberDetail
import com.app.spinnr.model.SquadMessageModel
import com.app.spinnr.model.video.TranscriptionInfoModel
import com.app.spinnr.service.ANotification
import com.app.spinnr.util.Preference
import com.app.spinnr.util.UriHelper
import com.app.spinnr.util.extractUrls
import com.app.spinnr.util.imageUtil.Blur
import com.app.spinnr.util.inputDialog
import com.app.spinnr.util.load
import com.app.spinnr.util.makeValidUrl
import com.app.spinnr.util.sendTopicPush
import com.app.spinnr.util.showImage
import com.app.spinnr.util.showImages
import com.app.spinnr.util.showLoader
import com.app.spinnr.util.showMessage
import com.app.spinnr.util.showSnackBar
import com.app.spinnr.util.showSoftKeyboard
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import io.github.dalvenex.richlinkpreview.RichLinkView
import java.io.File
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref

/**
 * Group chat of a squad (`spinnr-squads/<id>/messages`) or of an event (`spinnr-events-chat/<id>/
 * messages`). Arguments: "id", "name", "image" (only event chats pass it), "forSpinny" (opened to
 * ask Spinny, from the welcome sheet).
 *
 * The screen joins the pieces of this package: the live listener sorts with the NewMessages
 * comparators, FragSquadChatGetDataOnScrolled loads older pages, FragSquadChatUploadMedia sends
 * media, FragSquadChatSetupMentionClick completes @mentions, and the popup (ChatPopup) reacts,
 * edits and deletes.
 */
class FragSquadChat : Fragment(), ReplyListener2, ScrollListener2, ItemSelectListener {

    /**
     * These fields live in the companion and outlive any one screen; onCreate resets the per-chat
     * ones for the chat being opened.
     */
    companion object {
        /**
         * Id of the open chat, used in every Firestore path built here; it keeps its previous
         * value when the arguments carry none.
         */
        var squadId = ""
        var squadName = ""

        /** True for an event chat (spinnr-events-chat), false for a squad (spinnr-squads). */
        var event = false

        /** Opened from the event's detail screen, so the info button goes back to it. */
        var fromEventDetail = false

        /** The open chat's document, kept up to date by its listener. */
        var squad: SquadImpl? = null

        /** The oldest document loaded so far: the cursor for the next older page. */
        var lastVisible: DocumentSnapshot? = null

        /**
         * Id of the message being reacted to, edited or deleted; the next snapshot then keeps the
         * list where it is.
         */
        @JvmField
        var idChange = ""

        /**
         * A weak reference does not keep a destroyed screen alive; setShowBlur and startBlur reach
         * the current screen through it.
         */
        private var current: WeakReference<FragSquadChat>? = null
        /**
         * Checked both when the blur starts and when its result arrives, so a popup closed during
         * blurring leaves no layer behind.
         */
        private var blurShown = false

        fun setIdChange(id: String) {
            idChange = id
        }

        /** Shows or removes the blurred layer behind the message popup. */
        fun setShowBlur(show: Boolean) {
            blurShown = show
            if (!show) current?.get()?.removeBlur()
        }

        /** Draws the message list blurred behind the popup while setShowBlur(true) holds. */
        fun startBlur() {
            current?.get()?.blur()
        }
    }

    lateinit var binding: FragSquadChatBinding
    lateinit var ctx: ActHome
    /**
     * The adapter holds this same list, so every change must be followed by a notify call;
     * scrolling to the last index shows the newest message.
     */
    val data: MutableList<SquadMessageModel> = ArrayList()
    lateinit var squadChatAdapter: SquadChatAdapter
    /**
     * True while an older page or a jump to a quote is loading; it blocks further page loads and
     * stops newMessages from scrolling to the newest.
     */
    var isLoadMore = false
    /**
     * Set in newMessages when the first page comes back with fewer than 25 messages; once true,
     * the scroll listener stops asking for more.
     */
    var isLastMessageReached = false

    private lateinit var layoutManager: FragSquadChatLayoutManager
    private lateinit var viewModel: ChatViewModel
    private var messagesSubscriber: ListenerRegistration? = null
    private var squadSubscriber: ListenerRegistration? = null
    /**
     * At most one of replyTo and editMessage is set: onReply clears the edit, setEditMessage
     * clears the reply, and newMessage uses up the reply.
     */
    private var replyTo: SquadMessageModel? = null
    private var editMessage: SquadMessageModel? = null
    /**
     * Built with the fragment, not its view, as the lifecycle owner, so it pauses on the
     * fragment's onPause and releases on its onDestroy.
     */
    private val voice = VoiceNotePlayer(this)
    private var forSpinny = false
    private var image = ""

    /**
     * These getters are read on every access, so they follow the stored preferences and the event
     * flag at the time of the call.
     */
    private val me get() = Preference.preferenceInstance.readString("username")
    private val myGuid get() = Preference.preferenceInstance.readString("guid")
    private val root get() = if (event) "spinnr-events-chat" else "spinnr-squads"
    /**
     * For example, a squad with id abc gives spinnr-squads/abc/messages.
     */
    private val messagesPath get() = "$root/$squadId/messages"

    /**
     * Activity result launchers must be registered before the fragment is started, which is why
     * they are properties.
     */
    private val galleryLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
        val intent = result.data ?: return@registerForActivityResult
        val uris = ArrayList<Uri>()
        // A multi-select result arrives in clipData; a single pick may come only as data, which
        // the next line handles.
        intent.clipData?.let { clip ->
            for (i in 0 until clip.itemCount) uris.add(clip.getItemAt(i).uri)
        }
        if (uris.isEmpty()) intent.data?.let { uris.add(it) }
        // A uri whose file path cannot be resolved is dropped without notice.
        val files = uris.mapNotNull { uri -> pathOf(uri)?.let { File(it) } }
        if (files.isEmpty()) return@registerForActivityResult
        if (files.size == 1) {
            val video = isVideo(uris.first(), files.first())
            sendMedia(
                files,
                if (video) "video" else "photo",
                if (video) "video/mp4" else "image/jpeg",
                FragSquadChatLauncherLambda1
            )
        } else {
            sendMedia(files, "groupMedia", "*/*", FragSquadChatLauncherLambda2)
        }
    }

    private val videoLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
        val uri = result.data?.data ?: return@registerForActivityResult
        val path = pathOf(uri) ?: return@registerForActivityResult
        sendMedia(listOf(File(path)), "video", "video/mp4", FragSquadChatLauncherLambda3)
    }

    /**
     * Asked only when the camera is not yet granted; a refusal shows a notice and nothing is
     * recorded.
     */
    private val cameraPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) recordVideo() else showSnackBar("Camera permission is needed to record a video.")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        // Without an id argument the previous squadId is kept.
        squadId = args?.getString("id") ?: squadId
        // Only event chats pass an image, so its presence tells an event from a squad; a flag
        // left over from an earlier event chat does not carry over.
        event = args?.containsKey("image") == true
        if (!event) fromEventDetail = false
        image = args?.getString("image") ?: ""
        args?.getString("name")?.takeIf { it.isNotBlank() }?.let { squadName = it }
        forSpinny = args?.getBoolean("forSpinny") ?: false
        // The cached chat document is kept only if it belongs to this id, as a squad or as an
        // event. Otherwise mentions and unread counts would use another chat's members until the
        // listener delivers.
        if (squad?.squadid != squadId && squad?.eventid != squadId) squad = null
        // A null cursor makes the first snapshot set it and decide isLastMessageReached.
        lastVisible = null
        idChange = ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        ctx = requireActivity() as ActHome
        binding = FragSquadChatBinding.inflate(inflater, container, false)
        ctx.changeUi(this)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Also set in onResume, since another chat screen may have taken the reference in the
        // meantime.
        current = WeakReference(this)
        setupHeader()
        setupList()
        setupInput()
        listenSquad()
        listenMessages()
    }

    override fun onResume() {
        super.onResume()
        current = WeakReference(this)
        // Marks this chat as the open one in ANotification; onPause clears the mark only if no
        // other chat has taken it since.
        ANotification.squadSquadId = squadId
        ChatRepo.clearSquadUnreadCount(event, squadId)
    }

    override fun onPause() {
        super.onPause()
        if (ANotification.squadSquadId == squadId) ANotification.squadSquadId = ""
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both listeners are removed with the view, because their callbacks update binding.
        messagesSubscriber?.remove()
        squadSubscriber?.remove()
        // Cleared only while it still points here, so a newer chat screen keeps its reference.
        if (current?.get() === this) current = null
    }

    private fun setupHeader() {
        binding.title.text = squadName
        // Event chats show the passed image; squads build the picture URL from the id, for example
        // PROFILE_IMG_URL + abc + .jpeg.
        if (event) binding.iv.load(image) else binding.iv.load(Constant.PROFILE_IMG_URL + squadId + ".jpeg")
        binding.users.visibility = View.GONE
        binding.replyContainer.visibility = View.GONE
        binding.fm.visibility = View.GONE
        binding.spinnyMessage.visibility = View.GONE

        binding.back.setOnClickListener {
            ctx.hideKeyboard()
            ctx.backPress()
        }
        binding.photos.setOnClickListener {
            FragPhoto.squadId = squadId
            FragPhoto.title = binding.title.text.toString()
            FragPhoto.type = if (event) 2 else 1
            ctx.navigateTo(FragPhoto(), true)
        }
        binding.info.setOnClickListener {
            if (event) {
                // When the chat was opened from the event's detail screen, going back returns
                // there instead of stacking another copy.
                if (fromEventDetail) {
                    ctx.backPress()
                    return@setOnClickListener
                }
                // Only the id is set on a fresh model, handed over through the detail screen's
                // static field.
                FragEventDetail.event = EventsImpl.EventsModel()
                FragEventDetail.event.id = squadId
                ctx.navigateTo(FragEventDetail(), true)
            } else {
                ctx.navigateTo(FragSquadInfo().apply {
                    arguments = Bundle().apply {
                        putString("id", squadId)
                        putBoolean("isBack", true)
                    }
                }, true)
            }
        }
    }

    private fun setupList() {
        layoutManager = FragSquadChatLayoutManager(this, ctx)
        // stackFromEnd keeps a short list pinned to the bottom, next to the message box.
        layoutManager.stackFromEnd = true
        // The fragment is passed three times; it implements ReplyListener2, ScrollListener2 and
        // ItemSelectListener, whose callbacks are onReply, onScroll and onItemSelect below.
        squadChatAdapter = SquadChatAdapter(ctx, this, data, this, this, this) { info ->
            onTranscriptionTapped(info)
        }
        binding.rv.layoutManager = layoutManager
        binding.rv.adapter = squadChatAdapter

        // Older pages load when the top of the list is reached.
        binding.rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only upward scrolls (negative dy) load a page, and never while a load runs or
                // once the oldest message is reached.
                if (dy >= 0 || isLoadMore || isLastMessageReached) return
                // No cursor means the first snapshot has not arrived yet or was empty.
                val cursor = lastVisible ?: return
                // A page is requested only once the first row is on screen.
                if (layoutManager.findFirstVisibleItemPosition() > 0) return
                // Set before the request, so repeated scroll events during it do not send it
                // again; only the failure path resets it here.
                isLoadMore = true
                ChatHelper.queryChat(messagesPath, cursor).get()
                    .addOnSuccessListener { FragSquadChatGetDataOnScrolled(this@FragSquadChat).invoke(it) }
                    .addOnFailureListener { isLoadMore = false }
            }
        })

        binding.users.layoutManager = LinearLayoutManager(ctx)
    }

    private fun setupInput() {
        // The custom factory is needed because ChatViewModel takes the message flow for this
        // chat's path; the provider returns the same instance for as long as the fragment lives.
        viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                ChatViewModel(SquadMessageFlow(messagesPath)) as T
        })[ChatViewModel::class.java]

        binding.send.setOnClickListener {
            // Blank input is not sent, and surrounding whitespace is trimmed off.
            val text = binding.input.text.toString().trim()
            if (text.isEmpty()) return@setOnClickListener
            binding.input.setText("")
            val edit = editMessage
            // In edit mode only text and isEdited change. idChange is set first, so the snapshot
            // that follows the update does not jump to the bottom.
            if (edit != null) {
                editMessage = null
                setIdChange(edit.documentID)
                Firebase.firestore.document("$messagesPath/${edit.documentID}/")
                    .update("text", text, "isEdited", true)
            } else {
                sendText(text)
            }
        }

        binding.input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Runs after every change, so the member list appears and disappears as the last
                // word changes.
                showMentions(s?.toString() ?: "")
            }
        })

        binding.replyClose.setOnClickListener { clearReply() }

        binding.gallery.setOnClickListener {
            // EXTRA_MIME_TYPES limits the picker to images and videos, and EXTRA_ALLOW_MULTIPLE
            // lets several be picked, which then come back in clipData.
            val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                type = "*/*"
                addCategory(Intent.CATEGORY_OPENABLE)
                putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*"))
                putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            }
            // launch throws when no installed app can handle the intent.
            try {
                galleryLauncher.launch(intent)
            } catch (e: Exception) {
                showSnackBar("No gallery app found.")
            }
        }

        binding.recordVideo.setOnClickListener {
            if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                recordVideo()
            } else {
                cameraPermission.launch(Manifest.permission.CAMERA)
            }
        }

        binding.recordAudio.setOnClickListener {
            FragAudio(binding.title.text.toString(), squadId, FragListener { key, path ->
                if (key != "result") return@FragListener
                val source = File(path)
                if (!source.exists()) return@FragListener
                // The recording is copied, so a new recording cannot overwrite it during upload.
                val file = File(ctx.cacheDir, "audio_${System.currentTimeMillis()}.mp3")
                source.copyTo(file, true)
                sendMedia(listOf(file), "audio", "audio/mpeg", FragSquadChatClickLambda1)
            }).show(childFragmentManager, "FragAudio")
        }

        // GIFs are giphy links sent as text; the rows draw them as animations.
        binding.gif.setOnClickListener {
            inputDialog(
                title = "GIF",
                desc = "Paste a GIPHY link",
                hint = "https://media.giphy.com/...",
                noBtn = "Cancel",
                yesBtn = "Send"
            ) { key, value ->
                if (key != "yes") return@inputDialog
                val link = value.trim()
                // Only text containing giphy.com is shown as a GIF by ReplyBar and in the push, so
                // anything else is refused here.
                if (!link.contains("giphy.com")) {
                    showSnackBar("That is not a GIPHY link.")
                    return@inputDialog
                }
                sendText(makeValidUrl(link))
            }
        }

        binding.spinny.setOnClickListener { askSpinny() }
        // When the screen was opened to ask Spinny, the box is filled in at once.
        if (forSpinny) askSpinny()
    }

    /** Starts a question to Spinny: "@spinny " in the box and the short introduction shown. */
    private fun askSpinny() {
        binding.spinnyMessage.setText(R.string.text_spinny_in_chat_intro)
        binding.spinnyMessage.visibility = View.VISIBLE
        // The prefix is added only once. For example, "hi" becomes "@spinny hi" with the cursor at
        // the end, while text that already holds @spinny is left as it is.
        if (!binding.input.text.contains("@spinny")) {
            binding.input.setText("@spinny ${binding.input.text}")
            binding.input.setSelection(binding.input.text.length)
        }
        showSoftKeyboard(binding.input, ctx)
    }

    /**
     * While the last word starts with "@", the members whose names start with the rest are listed
     * above the box; a tap on one completes the word (FragSquadChatSetupMentionClick).
     */
    private fun showMentions(text: String) {
        // The text is split on single spaces, so only the word after the last space counts; "hey
        // @jo" gives last "@jo" and query "jo".
        val words = text.split(" ")
        val last = words.lastOrNull() ?: ""
        if (!last.startsWith("@")) {
            binding.users.visibility = View.GONE
            return
        }
        val query = last.drop(1).lowercase()
        val members = mentionable().filter {
            // Leaves out me, names not matching the typed prefix, and a name already typed in
            // full. For example, "@john" still lists johnny but no longer lists john.
            it.username != me && it.username.lowercase().startsWith(query) && "@${it.username}" != last
        }
        if (members.isEmpty()) {
            binding.users.visibility = View.GONE
            return
        }
        // The ref holds the word being completed, so the click handler can replace it in words.
        val target = Ref.ObjectRef<String>()
        target.element = last
        binding.users.adapter = TagUserAdapter(
            ctx,
            members.sortedWith(FragSquadChatSetupUsernameComparator()),
            FragSquadChatSetupMentionClick(words, target, this)
        )
        binding.users.visibility = View.VISIBLE
    }

    private fun mentionable(): List<SquadMemberDetail> {
        // Members who accepted, or have no status, count once per username. Without member details
        // the plain members list is used, and without a chat document there are none.
        val members = squad?.membersDetail
            ?.filter { it.status == "accepted" || it.status.isBlank() }
            ?.distinctBy { it.username }
            ?: squad?.membersList?.map { SquadMemberDetail("", it) }
            ?: emptyList()
        // everyone and spinny are always offered, even when there are no members.
        return members + SquadMemberDetail("", "everyone") + SquadMemberDetail("", "spinny")
    }

    private fun listenSquad() {
        squadSubscriber = Firebase.firestore.document("$root/$squadId/")
            .addSnapshotListener { value, _ ->
                if (value == null) return@addSnapshotListener
                if (!value.exists()) {
                    // The chat was deleted while open.
                    if (squad != null && isAdded) ctx.backPress()
                    squad = null
                    return@addSnapshotListener
                }
                // A document that fails to map is ignored and does not clear squad.
                val doc = try {
                    value.toObject(SquadImpl::class.java)
                } catch (e: Exception) {
                    null
                } ?: return@addSnapshotListener
                squad = doc
                // A blank name in the document does not overwrite the title taken from the
                // arguments.
                if (doc.detail.name.isNotBlank()) {
                    squadName = doc.detail.name
                    if (this::binding.isInitialized) binding.title.text = doc.detail.name
                }
                // The document's image is used only when none was passed in; a squad's header
                // picture is never changed here.
                if (event && image.isBlank() && doc.detail.image.isNotBlank() && this::binding.isInitialized) {
                    image = doc.detail.image
                    binding.iv.load(image)
                }
            }
    }

    /** The newest page (25) stays live; older pages loaded by scrolling are kept in front of it. */
    private fun listenMessages() {
        messagesSubscriber = ChatHelper.queryChat(messagesPath)
            .addSnapshotListener { value, _ ->
                if (value == null || !this::binding.isInitialized) return@addSnapshotListener
                newMessages(value)
            }
    }

    private fun newMessages(snapshot: QuerySnapshot) {
        // Documents that fail to map are skipped, so a page may hold fewer messages than the
        // snapshot.
        val page = ArrayList<SquadMessageModel>()
        snapshot.forEach { d ->
            try {
                val message = d.toObject(SquadMessageModel::class.java)
                message.documentID = d.id
                page.add(message)
            } catch (_: Exception) {
            }
        }
        // Timestamps stored in seconds are converted to milliseconds
        page.forEach { if (it.createdAt.toString().length == 10) it.createdAt *= 1000 }
        if (page.size > 1) page.sortWith(FragSquadChatNewMessagesComparator1())

        // Only the first snapshot after onCreate sets the cursor and the end flag; later snapshots
        // of the live page leave them alone.
        if (lastVisible == null) {
            if (snapshot.size() > 0) lastVisible = snapshot.documents[snapshot.size() - 1]
            // Fewer than 25 means the whole chat fits in the first page.
            isLastMessageReached = snapshot.size() < 25
        }

        // From data, only messages strictly older than the live page's oldest are kept, so pages
        // loaded by scrolling stay while the live ones are replaced and edits or deletions show.
        // For example, with data at times 1..40 and a page from 16 to 41, messages 1..15 stay. An
        // empty snapshot empties the whole list.
        val oldest = page.firstOrNull()?.createdAt
        val older = if (oldest == null) emptyList() else data.filter { it.createdAt < oldest }
        data.clear()
        data.addAll(older)
        data.addAll(page)
        if (data.size > 1) data.sortWith(FragSquadChatNewMessagesComparator2())
        squadChatAdapter.notifyDataSetChanged()

        // A reaction, edit or delete keeps the list where it is; anything else shows the newest.
        if (idChange.isNotBlank()) idChange = ""
        else if (!isLoadMore && data.isNotEmpty()) binding.rv.scrollToPosition(data.size - 1)

        // Each snapshot that arrives while the screen is open clears this user's unread count for
        // the chat.
        ChatRepo.clearSquadUnreadCount(event, squadId)
    }

    private fun newMessage(type: String): SquadMessageModel {
        // document().id only creates a random id locally; nothing is written yet.
        val key = Firebase.firestore.collection(messagesPath).document().id
        val message = SquadMessageModel(key, myGuid, me, type, System.currentTimeMillis())
        // A pending reply is copied into repliedTo (text for text messages, content otherwise,
        // plus a thumb), and tag points at the quoted message.
        replyTo?.let { reply ->
            message.tag = reply.documentID
            message.repliedTo = RepliedTo(
                reply.documentID,
                reply.username,
                reply.guid,
                reply.type,
                if (reply.type == "text") reply.text else reply.content,
                replyThumb(reply),
                reply.flagged
            )
        }
        // The reply is used up by whichever message is built next, text or media.
        clearReply()
        return message
    }

    /**
     * Sends through the squad view model (message, then lastMessage of the chat document), then
     * counts it unread for the other members and pushes it to the chat's topic.
     */
    private fun sendText(text: String) {
        val message = newMessage("text")
        message.text = text
        // Only the first link that is not a GIPHY link gets a preview, which is handed to
        // FragSquadChatDecodeMessageLinkListener.
        extractUrls(text).firstOrNull { !it.contains("giphy.com") }?.let {
            RichLinkView(ctx).setLink(makeValidUrl(it), FragSquadChatDecodeMessageLinkListener())
        }
        if (text.contains("@spinny")) ChatRepo.spinnyQuestions(message)
        // The time before sending goes to the lambda that runs once the pending writes are
        // acknowledged.
        val before = System.currentTimeMillis()
        viewModel.sendMessage("$messagesPath/${message.documentID}", message, "$root/$squadId/", FragSquadChatSendMessageLambda1)
        Firebase.firestore.waitForPendingWrites().addOnSuccessListener { FragSquadChatSendMessageLambda6(before).invoke(it) }
        // Unread counts and the push go out right away, without waiting for the write to be
        // confirmed.
        delivered(message)
    }

    /**
     * Media messages are written first with an empty content, which the rows show as loading; the
     * upload (postChatMedia.php, conversation type "S" or "E") then fills them in.
     */
    private fun sendMedia(files: List<File>, type: String, fileType: String, onFinish: () -> Unit) {
        val message = newMessage(type)
        val path = "$messagesPath/${message.documentID}"
        // The message and lastMessage are written directly, not through the view model; the upload
        // then fills in the same document path.
        Firebase.firestore.document(path).set(message)
        Firebase.firestore.document("$root/$squadId/").update("lastMessage", message)
        delivered(message)
        FragSquadChatUploadMedia(files, path, type, fileType, onFinish, this).invoke()
    }

    private fun delivered(message: SquadMessageModel) {
        // Without a chat document no one's count is raised, but the push is still sent.
        val others = (squad?.membersList ?: emptyList<String>()).filter { it != me }
        // The members are split into chunks of 500 because a Firestore batch holds at most 500
        // writes; for example, 1,200 members give batches of 500, 500 and 200.
        others.chunked(500).forEach { chunk ->
            val batch = Firebase.firestore.batch()
            val parent = Firebase.firestore.document("$root/$squadId/")
            // unreadCount.<member> is a nested field path, and increment adds to it on the server
            // without reading it first.
            chunk.forEach { member -> batch.update(parent, "unreadCount.$member", FieldValue.increment(1)) }
            batch.commit()
        }
        // A giphy link in a text message is announced as a GIF instead of the raw link.
        val body = when (message.type) {
            "text" -> if (message.text.contains("giphy.com")) "sent a GIF" else message.text
            "photo" -> "sent a photo"
            "video" -> "sent a video"
            "audio" -> "sent an audio message"
            else -> "sent media"
        }
        // The topic is squad-<id> or event-<id>; the second argument differs between event and
        // squad chats.
        sendTopicPush(
            "/topics/${if (event) "event" else "squad"}-$squadId",
            if (event) 26 else 23,
            binding.title.text.toString(),
            "$me: $body",
            squadId
        )
    }

    private fun recordVideo() {
        val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE).apply {
            // EXTRA_DURATION_LIMIT is in seconds, so recording stops after one minute.
            putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60)
        }
        try {
            videoLauncher.launch(intent)
        } catch (e: Exception) {
            showSnackBar("No camera app found.")
        }
    }

    /**
     * Any failure to resolve the uri gives null, and the caller then drops it.
     */
    private fun pathOf(uri: Uri): String? = try {
        UriHelper.getInstance(ctx).getPath(uri)
    } catch (e: Exception) {
        null
    }

    private fun isVideo(uri: Uri, file: File): Boolean {
        // The content resolver's MIME type decides first; the file extension is checked only when
        // there is none.
        val mime = ctx.contentResolver.getType(uri)
        if (mime != null) return mime.startsWith("video")
        return file.extension.lowercase() in listOf("mp4", "mov", "3gp", "mkv", "webm")
    }

    /**
     * The message is converted to the chat model, so a squad reply stores the same thumbnail that
     * ReplyBar shows.
     */
    private fun replyThumb(message: SquadMessageModel): String? = ReplyBar.thumbOf(toChatMessage(message))

    private fun clearReply() {
        replyTo = null
        if (this::binding.isInitialized) binding.replyContainer.visibility = View.GONE
    }

    /** Makes a message of mine, which the popup has put in the message box, the one to change; send then saves it in place. */
    fun setEditMessage(message: SquadMessageModel) {
        clearReply()
        editMessage = message
        showSoftKeyboard(binding.input, ctx)
    }

    /** Tells the author of the message being reacted to (idChange) about the reaction. */
    fun reactionNotification(emoji: String) {
        // Works only while idChange still names a loaded message, that is, before the next
        // snapshot clears it; otherwise nothing is sent.
        val message = data.firstOrNull { it.documentID == idChange } ?: return
        if (message.username == me || message.username == "spinny") return
        sendTopicPush(
            "/topics/${message.username}-${if (event) "event" else "squad"}-reaction",
            if (event) 27 else 24,
            binding.title.text.toString(),
            "$me reacted $emoji to your message",
            squadId
        )
    }

    /** A tap on a row: media opens and audio plays or pauses. */
    override fun onItemSelect(position: Int) {
        val item = data.getOrNull(position) ?: return
        // A flagged message (flagged == 1) passes the flag on when a photo is shown, and a flagged
        // video does not open at all.
        val flagged = item.flagged == 1
        when (item.type) {
            "photo" -> if (item.content.isNotBlank()) ctx.showImage(item.content, flagged)
            "groupMedia" -> if (item.mediaFiles.isNotEmpty()) ctx.showImages(item.mediaFiles)
            "video" -> {
                if (item.content.isBlank() || flagged) return
                ctx.navigateTo(FragVideoPreview().apply {
                    arguments = Bundle().apply {
                        putString("path", item.content)
                        putString("title", this@FragSquadChat.getString(R.string.preview))
                        item.transcription_info?.let { putSerializable("transcription", it) }
                    }
                }, true)
            }
            "audio" -> play(item)
            else -> ctx.hideKeyboard()
        }
    }

    private fun play(item: SquadMessageModel) = voice.play(item.documentID, item.content)

    private fun onTranscriptionTapped(info: TranscriptionInfoModel) {
        val text = info.getFullText()
        if (text.isNotBlank()) showMessage(text)
    }

    /** Reply from the popup: the next message carries this one as repliedTo and tag. */
    override fun onReply(message: SquadMessageModel) {
        editMessage = null
        replyTo = message
        // A new ReplyBar is built for every reply; it holds nothing but the views.
        ReplyBar(binding.replyContainer, binding.replyOrigin, binding.replyContent, binding.replyPreview).show(toChatMessage(message), me)
        showSoftKeyboard(binding.input, ctx)
    }

    /**
     * A tap on a reply quote: the quoted message is shown and highlighted, loading the messages
     * down to it when it is not in the list yet.
     */
    override fun onScroll(id: String) {
        // A row already in the list is shown at once, and a blank id also ends here; otherwise the
        // chat is read down to the quote.
        if (id.isBlank() || binding.rv.showQuoted(data.indexOfFirst { it.documentID == id }) { squadChatAdapter.focusItem = true }) return
        // isLoadMore stops paging and the scroll to the newest message while the list is being
        // replaced.
        isLoadMore = true
        val loader = showLoader()
        // Reads the whole collection newest first, then keeps everything from the quoted message
        // to the end of the sorted list.
        Firebase.firestore.collection(messagesPath)
            .orderBy("createdAt", Query.Direction.DESCENDING)
            .get()
            .addOnSuccessListener { snapshot ->
                loader?.dismiss()
                val list = ArrayList<SquadMessageModel>()
                var cursor: DocumentSnapshot? = null
                snapshot.forEach { d ->
                    try {
                        val message = d.toObject(SquadMessageModel::class.java)
                        message.documentID = d.id
                        // The quoted document becomes the paging cursor, so scrolling up continues
                        // from it.
                        if (d.id == id) cursor = d
                        list.add(message)
                    } catch (_: Exception) {
                    }
                }
                // A 10-digit value is taken as seconds, so 1234567890 becomes 1234567890000 ms,
                // while a 13-digit millisecond value is left alone.
                list.forEach { if (it.createdAt.toString().length == 10) it.createdAt *= 1000 }
                if (list.size > 1) list.sortWith(FragSquadChatNewMessagesComparator3())
                val from = list.indexOfFirst { it.documentID == id }
                // When the quote is not found, or the view has gone meanwhile, the list stays as
                // it was.
                if (from == -1 || !this::binding.isInitialized) {
                    isLoadMore = false
                    return@addOnSuccessListener
                }
                cursor?.let { lastVisible = it }
                data.clear()
                // Keeps the quote and everything after it in sorted order; for example, with 100
                // messages and the quote at index 30, 70 remain.
                data.addAll(list.subList(from, list.size))
                if (data.size > 1) data.sortWith(FragSquadChatNewMessagesComparator4())
                squadChatAdapter.focusItem = true
                squadChatAdapter.notifyDataSetChanged()
                binding.rv.scrollToPosition(0)
                // isLoadMore stays on for 1.5 s, so the scroll events from the jump neither start
                // a page load nor let a snapshot scroll to the bottom.
                binding.rv.postDelayed({ isLoadMore = false }, 1500)
            }
            .addOnFailureListener {
                loader?.dismiss()
                isLoadMore = false
            }
    }

    private fun blur() {
        if (!blurShown || !this::binding.isInitialized) return
        val list = binding.rv
        // A list that is not laid out yet has no size to draw, and createBitmap needs a positive
        // width and height.
        if (list.width == 0 || list.height == 0) return
        val bitmap = Bitmap.createBitmap(list.width, list.height, Bitmap.Config.ARGB_8888)
        // Draws the list, as it looks now, into an off-screen bitmap.
        list.draw(Canvas(bitmap))
        Blur.init(ctx)
        Blur.doBlur(bitmap) { blurred ->
            Handler(Looper.getMainLooper()).post {
                if (!blurShown || blurred == null || !isAdded) return@post
                binding.fm.removeAllViews()
                binding.fm.addView(ImageView(ctx).apply {
                    scaleType = ImageView.ScaleType.FIT_XY
                    setImageBitmap(blurred)
                }, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                binding.fm.visibility = View.VISIBLE
            }
        }
    }

    private fun removeBlur() {
        if (!this::binding.isInitialized) return
        binding.fm.removeAllViews()
        binding.fm.visibility = View.GONE
    }
}
