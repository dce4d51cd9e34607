/*
 * Runs one chat screen: a RecyclerView over data, the message box, the media buttons, and
 * Firestore reads and writes under spinnr-chat/<collection>. onCreate sets USERNAME, GUID, the
 * partner and collection in the companion, where the helper classes and the adapter read them, so
 * only the chat opened last has its ids live. Every send goes through newMessage (which takes any
 * pending reply), submit (which writes the message) and delivered (which updates the unread count
 * and sends a push). Edits and reactions set idChange first, so the refresh that follows keeps the
 * scroll position. isLoadMore blocks both paging and the jump to the newest row while older
 * messages load.
 */
package com.app.spinnr.frag.chat

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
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
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.spinnr.R
import com.app.spinnr.act.ActHome
import com.app.spinnr.act.ActVideoCall
import com.app.spinnr.act.ActVoiceCall
import com.app.spinnr.adapter.ChatAdapter
import com.app.spinnr.adapter.ReplyListener
import com.app.spinnr.adapter.ScrollListener
import com.app.spinnr.ai.SpinnyMessageRequest
import com.app.spinnr.databinding.FragChatBinding
import com.app.spinnr.feature.chat.ui.navigation.ProfileNavigation
import com.app.spinnr.frag.FragEventDetail
import com.app.spinnr.frag.FragVideoCallAccept
import com.app.spinnr.frag.FragVideoPreview
import com.app.spinnr.frag.chat.vik.flow.ChatRepository
import com.app.spinnr.frag.chat.vik.viewmodel.ChatViewModel
import com.app.spinnr.frag.squad.FragSquadInfo
import com.app.spinnr.listener.FragListener
import com.app.spinnr.listener.ItemSelectListener
import com.app.spinnr.model.EventsImpl
import com.app.spinnr.model.MessageModel
import com.app.spinnr.model.RepliedTo
import com.app.spinnr.model.video.TranscriptionInfoModel
import com.app.spinnr.service.ANotification
import com.app.spinnr.service.ApiClient
import com.app.spinnr.util.Loader
import com.app.spinnr.util.NEW_CHAT_MESSAGE
import com.app.spinnr.util.Preference
import com.app.spinnr.util.UriHelper
import com.app.spinnr.util.currentSeconds
import com.app.spinnr.util.extractUrls
import com.app.spinnr.util.imageUtil.Blur
import com.app.spinnr.util.inputDialog
import com.app.spinnr.util.keyProfile
import com.app.spinnr.util.makeValidUrl
import com.app.spinnr.util.sendPush
import com.app.spinnr.util.sendTopicPush
import com.app.spinnr.util.showBottomSheetOptionDialog
import com.app.spinnr.util.showImage
import com.app.spinnr.util.showImages
import com.app.spinnr.util.showLoader
import com.app.spinnr.util.showMessage
import com.app.spinnr.util.showOptionDialog
import com.app.spinnr.util.showSnackBar
import com.app.spinnr.util.showSoftKeyboard
import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import io.github.dalvenex.richlinkpreview.RichLinkView
import java.io.File
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * A 1:1 conversation (`spinnr-chat/<collection>/messages`), also used for the global chat
 * ("spinnr") and the Spinny chat. Arguments: "username" and "guid" of the partner; the global chat
 * passes only "username" = "spinnr".
 *
 * isGroup: the rows come from many senders, so there is no call button, online dot, typing line or
 * chat menu. isGlobal: the chat is the global chat, whose document is found by its member
 * "spinnr-global-chat".
 *
 * The screen only joins the pieces of this package: ChatDataCollector keeps the newest page live,
 * retrieveMessagesOnScroll loads older pages, LickListenerSnapshotHandler jumps to a replied
 * message, UploadMediaAction sends media, TypingTimer ends the typing state, ResumeSnapshotHandler
 * leaves a chat that was removed, and the popup (ChatPopup) reacts, edits and deletes.
 */
class FragChat @JvmOverloads constructor(
    private val isGroup: Boolean = false,
    private val isGlobal: Boolean = false
) : Fragment(), ItemSelectListener, ReplyListener, ScrollListener {

    companion object {
        /** The signed-in user; messages from this username are drawn as outgoing. */
        var USERNAME = ""

        /** The signed-in user's guid, sent with media uploads. */
        var GUID = ""

        /** The partner of the open chat ("spinnr" for the global chat, "spinny" for Spinny). */
        var username = ""

        /** Spinny, the assistant that answers in the chats. */
        const val SPINNY_GUID = "c1e77c0d-02e7-400f-a761-eb55e3978d51"

        /** Id of the open chat document: both usernames sorted and joined with "-". */
        var collection = ""

        /**
         * Id of the message being reacted to, edited or deleted. The next snapshot then keeps the
         * list where it is instead of scrolling to the newest message.
         */
        @JvmField
        var idChange = ""

        /**
         * The reference is weak, so the static companion does not keep a destroyed fragment alive.
         * The blur calls from the popup reach whichever chat screen set it last.
         */
        private var current: WeakReference<FragChat>? = null
        /**
         * Checked by blur before it starts and again when the blurred bitmap comes back, so a
         * layer is not shown after the popup has closed.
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

    lateinit var binding: FragChatBinding
    lateinit var ctx: Context
    /**
     * The progress dialog of an upload or a reply jump. The callbacks passed along close it, and
     * so does onDestroyView.
     */
    var loader: Loader? = null
    /**
     * ChatAdapter draws from this same list, so any change to it must be followed by an adapter
     * notify.
     */
    val data: MutableList<MessageModel> = ArrayList()
    lateinit var adapter: ChatAdapter
    lateinit var linearLayoutManager: LinearLayoutManager

    /** The last document of the newest snapshot or of the last older page: the paging cursor. */
    lateinit var lastVisible: DocumentSnapshot

    /** Cleared to let ChatDataCollector skip one snapshot; it sets the flag again itself. */
    var updateData = true
    var isLastMessageReached = false
    /**
     * True while older messages load, for paging or for a jump to a quoted message. While set, it
     * stops new page requests and the jump to the newest row.
     */
    var isLoadMore = false
    /**
     * The page size. A list shorter than this is taken to have no older messages, so no paging
     * starts.
     */
    val recordsToFetch = 25
    lateinit var chatViewModel: ChatViewModel

    /**
     * The partner's guid, used for pushes and for opening their profile.
     */
    private var partnerGuid = ""
    private var replyTo: MessageModel? = null
    /**
     * When set, Send saves this message's new text instead of sending a new message.
     */
    private var editMessage: MessageModel? = null
    /**
     * The last typing state written, so that repeated calls do not write the same value again.
     */
    private var typing = false
    private var typingTimer: CountDownTimer? = null
    private var onlineSubscriber: ListenerRegistration? = null
    private var chatSubscriber: ListenerRegistration? = null
    private var scrollJob: Job? = null
    private val voice = VoiceNotePlayer(this)
    private lateinit var replyBar: ReplyBar

    /**
     * The Spinny chat is recognised by the partner's username alone.
     */
    private val isSpinny get() = username == "spinny"

    private val galleryLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
        val intent = result.data ?: return@registerForActivityResult
        val uris = ArrayList<Uri>()
        // Several picked items arrive in clipData. A single item may arrive only as data, so data
        // is the fallback.
        intent.clipData?.let { clip ->
            for (i in 0 until clip.itemCount) uris.add(clip.getItemAt(i).uri)
        }
        if (uris.isEmpty()) intent.data?.let { uris.add(it) }
        // Uris whose file path cannot be resolved are dropped without notice; if none is left,
        // nothing is sent.
        val files = uris.mapNotNull { uri -> pathOf(uri)?.let { File(it) } }
        if (files.isEmpty()) return@registerForActivityResult
        loader = showLoader(true)
        // A single file is sent as a photo or a video, by its type. Several files go as one
        // groupMedia message with any mime type.
        if (files.size == 1) {
            val video = isVideo(uris.first(), files.first())
            sendMedia(
                files,
                if (video) "video" else "photo",
                if (video) "video/mp4" else "image/jpeg",
                LauncherDismissLoader(this)
            )
        } else {
            sendMedia(files, "groupMedia", "*/*", LauncherDismissLoaderAlt(this))
        }
    }

    private val videoLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
        val uri = result.data?.data ?: return@registerForActivityResult
        val path = pathOf(uri) ?: return@registerForActivityResult
        loader = showLoader(true)
        sendMedia(listOf(File(path)), "video", "video/mp4", ActivityResultDismissLoader(this))
    }

    private val cameraPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) recordVideo() else showSnackBar("Camera permission is needed to record a video.")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These companion fields are overwritten by each chat screen that is created.
        USERNAME = Preference.preferenceInstance.readString("username")
        GUID = Preference.preferenceInstance.readString("guid")
        username = arguments?.getString("username") ?: ""
        partnerGuid = arguments?.getString("guid") ?: ""
        // The global chat is looked up among the loaded chats by its "spinnr-global-chat" member;
        // if none is found, that name serves as the document id. A 1:1 chat between "b-user" and
        // "a-user" gets "a-user-b-user" on both phones, whichever user opens it.
        collection = if (isGlobal || username == "spinnr") {
            ChatRepo.data.toList().firstOrNull { it.members?.contains("spinnr-global-chat") == true }?.documentID
                ?: "spinnr-global-chat"
        } else {
            listOf(USERNAME, username).sorted().joinToString("-")
        }
        // Without a guid argument, the guid comes from the cached chat's membersDetail. If it is
        // not found it stays empty, and delivered then sends no push.
        if (partnerGuid.isBlank()) {
            partnerGuid = ChatRepo.getChat(username)?.membersDetail?.firstOrNull { it.username == username }?.guid ?: ""
        }
        // A new screen starts with no pending in-place change.
        idChange = ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        ctx = requireContext()
        binding = FragChatBinding.inflate(inflater, container, false)
        (ctx as ActHome).changeUi(this)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set here so the companion's blur calls reach this screen.
        current = WeakReference(this)
        setupHeader()
        setupList()
        setupInput()
        listenMessages()
        // Group and global chats have many senders, so no online dot or typing line is listened
        // for.
        if (!(isGroup || isGlobal)) {
            listenOnline()
            listenTyping()
        }
    }

    override fun onResume() {
        super.onResume()
        // Set again because another chat screen may have taken current while this one was in the
        // background.
        current = WeakReference(this)
        ANotification.chatUsername = username
        // A chat removed meanwhile (unmatched) is left.
        Firebase.firestore.document("spinnr-chat/$collection/").get()
            .addOnSuccessListener { ResumeSnapshotHandler(this).invoke(it) }
    }

    override fun onPause() {
        super.onPause()
        // The mark is cleared only if it is still ours, so a chat opened on top keeps its own.
        // Typing is ended so the partner does not keep seeing "typing" after the user leaves.
        if (ANotification.chatUsername == username) ANotification.chatUsername = ""
        if (typing) updateTyping(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onlineSubscriber?.remove()
        chatSubscriber?.remove()
        typingTimer?.cancel()
        loader?.dismiss()
        // Cleared only if current still points here, so it does not drop a newer screen.
        if (current?.get() === this) current = null
    }

    private fun setupHeader() {
        binding.title.text = when {
            isGlobal || username == "spinnr" -> getString(R.string.chat)
            else -> username
        }
        binding.profile.keyProfile(username)
        binding.status.visibility = View.GONE
        binding.online.visibility = View.GONE
        binding.tag.visibility = View.GONE
        binding.tagProfile.visibility = View.GONE
        binding.tagTitle.visibility = View.GONE
        replyBar = ReplyBar(binding.replyContainer, binding.replyOrigin, binding.replyContent, binding.replyPreview)
        binding.replyContainer.visibility = View.GONE
        binding.fm.visibility = View.GONE
        binding.fm1.visibility = View.GONE

        // Calls are offered only in 1:1 chats with a person. The option menu also shows in the
        // Spinny chat.
        val plain = isGroup || isGlobal || isSpinny
        binding.audioCall.visibility = if (plain) View.GONE else View.VISIBLE
        binding.videoCall.visibility = if (plain) View.GONE else View.VISIBLE
        binding.option.visibility = if (isGroup || isGlobal) View.GONE else View.VISIBLE

        binding.globalChatMsg.visibility = if (isGlobal) View.VISIBLE else View.GONE
        if (isGlobal) binding.globalChatMsg.setText(R.string.global_chat_msg)
        binding.spinnyMessage.visibility = if (isSpinny) View.VISIBLE else View.GONE
        if (isSpinny) binding.spinnyMessage.setText(R.string.text_spinny_in_chat_intro)

        binding.back.setOnClickListener {
            (ctx as ActHome).hideKeyboard()
            (ctx as ActHome).backPress()
        }
        val openProfile = View.OnClickListener {
            // Group, global and Spinny chats have no profile to open.
            if (isGroup || isGlobal || isSpinny) return@OnClickListener
            ProfileNavigation.navigateToProfile(ctx as ActHome, partnerGuid, username)
        }
        binding.profile.setOnClickListener(openProfile)
        binding.title.setOnClickListener(openProfile)

        binding.option.setOnClickListener {
            showBottomSheetOptionDialog(listOf("View profile", getString(R.string.unmatch))) { which ->
                when (which) {
                    // Option 0 opens the profile and option 1 unmatches.
                    0 -> openProfile.onClick(binding.profile)
                    1 -> unmatch()
                }
            }
        }
        binding.audioCall.setOnClickListener { call(audio = true) }
        binding.videoCall.setOnClickListener { call(audio = false) }
    }

    private fun setupList() {
        // Smooth scrolling goes through this package's SmoothScroller instead of the default one.
        linearLayoutManager = object : LinearLayoutManager(ctx) {
            override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
                val scroller = SmoothScroller(ctx)
                scroller.targetPosition = position
                startSmoothScroll(scroller)
            }
        }
        // Rows fill from the bottom, so a short chat sits just above the input.
        linearLayoutManager.stackFromEnd = true
        adapter = ChatAdapter(
            ctx,
            this,
            layoutInflater,
            username,
            data,
            this,
            this,
            this
        ) { info -> onTranscriptionTapped(info) }
        binding.rv.layoutManager = linearLayoutManager
        binding.rv.adapter = adapter

        // A full refresh shows the newest message, unless it only changed a message in place.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            // Only whole-list refreshes reach onChanged; item-range notifications leave the list
            // where it is. Example: after a reaction, idChange holds that message's id, so the
            // next refresh clears it without scrolling, and the refresh after that scrolls to the
            // newest row again.
            override fun onChanged() {
                if (isLoadMore) return
                if (idChange.isNotBlank()) {
                    idChange = ""
                    return
                }
                if (data.isNotEmpty()) binding.rv.scrollToPosition(data.size - 1)
            }
        })

        // Older pages load when the top of the list is reached.
        binding.rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Paging starts only when all of these hold: the list is moving toward older rows
                // (dy < 0), nothing is loading, more messages may exist, a cursor exists, the
                // first page came back full, and the top row is on screen.
                if (dy >= 0 || isLoadMore || isLastMessageReached) return
                if (!this@FragChat::lastVisible.isInitialized) return
                if (data.size < recordsToFetch) return
                if (linearLayoutManager.findFirstVisibleItemPosition() > 0) return
                isLoadMore = true
                // Any earlier page job is cancelled before a new one starts.
                scrollJob?.cancel()
                scrollJob = viewLifecycleOwner.lifecycleScope.launch {
                    retrieveMessagesOnScroll(this@FragChat)
                }
            }
        })
    }

    private fun listenMessages() {
        // A factory is needed because ChatViewModel takes a repository bound to this chat's
        // message path. The model is scoped to this fragment.
        chatViewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                ChatViewModel(ChatRepository("spinnr-chat/$collection/messages")) as T
        })[ChatViewModel::class.java]

        // Collection runs in the view's lifecycle scope, so it stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            chatViewModel._retrieveMessages().collect(ChatDataCollector<Any>(this@FragChat))
        }
    }

    private fun setupInput() {
        binding.send.setOnClickListener {
            // Blank input sends nothing. The box is emptied before the write starts.
            val text = binding.input.text.toString().trim()
            if (text.isEmpty()) return@setOnClickListener
            binding.input.setText("")
            val edit = editMessage
            // A pending edit is saved once and then cleared, so the next Send is a new message
            // again.
            if (edit != null) {
                editMessage = null
                saveEdit(edit, text)
            } else {
                sendText(text)
            }
        }

        binding.input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Group and global chats write no typing state, and text cleared from the box does
                // not start it either.
                if (isGroup || isGlobal || s.isNullOrEmpty()) return
                updateTyping(true)
                // Each keystroke restarts the timer, so typing ends a fixed time after the last
                // key.
                typingTimer?.cancel()
                typingTimer = TypingTimer(this@FragChat).start()
            }
        })

        binding.replyClose.setOnClickListener { clearReply() }

        binding.gallery.setOnClickListener {
            val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                type = "*/*"
                addCategory(Intent.CATEGORY_OPENABLE)
                putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*"))
                putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            }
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
            FragAudio(username, "", FragListener { key, path ->
                if (key != "result") return@FragListener
                // The recording is copied, so a new recording cannot overwrite it during upload.
                val source = File(path)
                if (!source.exists()) return@FragListener
                val file = File(ctx.cacheDir, "audio_${System.currentTimeMillis()}.mp3")
                source.copyTo(file, true)
                loader = showLoader(true)
                sendMedia(listOf(file), "audio", "audio/mpeg", ClickDismissLoader(this))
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
                if (!link.contains("giphy.com")) {
                    showSnackBar("That is not a GIPHY link.")
                    return@inputDialog
                }
                sendText(makeValidUrl(link), ClickNoOp)
            }
        }

        // Spinny answers questions that mention it.
        binding.spinny.setOnClickListener {
            binding.spinnyMessage.setText(R.string.text_spinny_in_chat_intro)
            binding.spinnyMessage.visibility = View.VISIBLE
            // "@spinny " is put in front only once. It is left out when already present, and in
            // the Spinny chat, where every message goes to Spinny anyway.
            if (!isSpinny && !binding.input.text.contains("@spinny")) {
                binding.input.setText("@spinny ${binding.input.text}")
                binding.input.setSelection(binding.input.text.length)
            }
            showSoftKeyboard(binding.input, ctx)
        }
    }

    /**
     * Writes a text (or link, or GIF link) message under a new id, then adds one to the partner's
     * unread count and pushes it to them. The live listener shows it and updates lastMessage.
     */
    private fun sendText(text: String, onSent: () -> Unit = SendMessageNoOp) {
        val message = newMessage("text")
        message.text = text

        // The preview card of a link is read once now; the rows read it again when drawn.
        extractUrls(text).firstOrNull { !it.contains("giphy.com") }?.let {
            RichLinkView(ctx).setLink(makeValidUrl(it), DecodeMessageLinkListener())
        }
        // The mention is removed before asking, so "@spinny where to eat" asks "where to eat". The
        // message itself is still sent to the chat below.
        if (isSpinny || text.contains("@spinny")) {
            ChatRepo.spinnyQuestions(message)
            askSpinny(text.replace("@spinny", "").trim())
        }
        submit(message, onSent)
    }

    /**
     * Sends a question to Spinny (spinnyV3) and writes the answer into this chat as Spinny's
     * message; the rows it found (users, squads or events) go in spinnyQueryResult.
     */
    private fun askSpinny(question: String) {
        // Copied at call time, so the answer lands in the chat that was asked, even if another
        // chat screen changes the companion fields while the request runs.
        val chat = collection
        val me = USERNAME
        // A plain thread is used because execute() blocks until the reply arrives.
        Thread {
            try {
                val body = ApiClient.client.spinnyV3(ApiClient.BASE_URL + "spinnyV3.php", SpinnyMessageRequest(question, me, GUID))
                    .execute().body()?.string() ?: return@Thread
                val answer = Gson().fromJson<HashMap<String, Any>>(body, AutoMessageV2JsonMapType().type)
                val key = Firebase.firestore.collection("spinnr-chat/$chat/messages").document().id
                // The answer gets a fresh document id in this chat. Its text is empty when the
                // reply has no "message" string.
                val message = MessageModel(key, SPINNY_GUID, "spinny", "text", System.currentTimeMillis(), answer["message"] as? String ?: "")
                // The whole answer is kept only when it carries "data", so the row can draw those
                // results.
                if (answer["data"] != null) message.spinnyQueryResult = answer
                // Unread until the chat shows it: its snapshot clears the count again.
                Firebase.firestore.document("spinnr-chat/$chat/").update("unreadCount.$me", FieldValue.increment(1))
                Firebase.firestore.document("spinnr-chat/$chat/messages/$key").set(message)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.start()
    }

    /**
     * Media messages are written first with an empty content, which the rows show as loading; the
     * upload (postChatMedia.php) then fills in content, thumbnails and media files.
     */
    private fun sendMedia(files: List<File>, type: String, fileType: String, onFinish: () -> Unit) {
        val message = newMessage(type)
        // The path is fixed before the write, so the upload fills in the same document that submit
        // creates.
        val path = "spinnr-chat/$collection/messages/${message.documentID}"
        // The message shows at once. onFinish runs after the upload, not after this write.
        submit(message, LauncherNoOp)
        UploadMediaAction(files, path, type, fileType, onFinish, this).invoke()
    }

    private fun newMessage(type: String): MessageModel {
        val key = Firebase.firestore.collection("spinnr-chat/$collection/messages").document().id
        val message = MessageModel(key, GUID, USERNAME, type, System.currentTimeMillis())
        // Only 1:1 messages name a recipient: the partner.
        if (!(isGroup || isGlobal)) message.to_members = listOf(username)
        replyTo?.let { reply ->
            message.tag = reply.documentID
            // A reply keeps the quoted message's id in tag and a small copy of it: its text if it
            // is a text message, else its content, plus the thumbnail from ReplyBar.thumbOf and
            // its flag.
            message.repliedTo = RepliedTo(
                reply.documentID,
                reply.username,
                reply.guid,
                reply.type,
                if (reply.type == "text") reply.text else reply.content,
                ReplyBar.thumbOf(reply),
                reply.flagged
            )
        }
        // A reply applies to one message only.
        clearReply()
        return message
    }

    private fun submit(message: MessageModel, onSent: () -> Unit) {
        Firebase.firestore.document("spinnr-chat/$collection/messages/${message.documentID}")
            .set(message)
            .addOnSuccessListener {
                // The unread count and the push happen only after the write succeeds, and onSent
                // runs after them.
                SendMessageCallback {
                    delivered(message)
                    onSent()
                }.invoke(it)
            }
    }

    private fun delivered(message: MessageModel) {
        // Push wording: links containing giphy.com read "sent a GIF", and any other type, such as
        // groupMedia, reads "sent media".
        val body = when (message.type) {
            "text" -> if (message.text.contains("giphy.com")) "sent a GIF" else message.text
            "photo" -> "sent a photo"
            "video" -> "sent a video"
            "audio" -> "sent an audio message"
            else -> "sent media"
        }
        // Group and global chats send one topic push to all subscribers and keep no per-member
        // unread count.
        if (isGroup || isGlobal) {
            sendTopicPush("/topics/spinnr-global-chat", 15, getString(R.string.new_chat_msg), "$USERNAME: $body", collection)
            return
        }
        Firebase.firestore.document("spinnr-chat/$collection/")
            .update("unreadCount.$username", FieldValue.increment(1))
        // No push is sent without a guid, or to Spinny.
        if (partnerGuid.isNotBlank() && !isSpinny) {
            sendPush(NEW_CHAT_MESSAGE, partnerGuid, 15, USERNAME, body, collection)
        }
    }

    private fun saveEdit(message: MessageModel, text: String) {
        // Marks the message so the refresh caused by this update keeps the scroll position.
        setIdChange(message.documentID)
        Firebase.firestore.document("spinnr-chat/$collection/messages/${message.documentID}/")
            .update("text", text, "isEdited", true)
    }

    private fun recordVideo() {
        val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE).apply {
            // The camera app is asked to stop recording after 60 seconds.
            putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60)
        }
        try {
            videoLauncher.launch(intent)
        } catch (e: Exception) {
            showSnackBar("No camera app found.")
        }
    }

    /**
     * An unresolvable uri gives null, which the callers drop.
     */
    private fun pathOf(uri: Uri): String? = try {
        UriHelper.getInstance(ctx).getPath(uri)
    } catch (e: Exception) {
        null
    }

    private fun isVideo(uri: Uri, file: File): Boolean {
        val mime = ctx.contentResolver.getType(uri)
        // The reported mime type decides; the file extension is used only when there is no mime
        // type.
        if (mime != null) return mime.startsWith("video")
        return file.extension.lowercase() in listOf("mp4", "mov", "3gp", "mkv", "webm")
    }

    private fun clearReply() {
        replyTo = null
        // Guarded because newMessage can call this before the binding exists.
        if (this::binding.isInitialized) binding.replyContainer.visibility = View.GONE
    }

    /** Makes a message of mine, which the popup has put in the message box, the one to change; send then saves it in place. */
    fun setEditMessage(m: MessageModel) {
        // Editing and replying exclude each other, so any pending reply is dropped.
        clearReply()
        editMessage = m
        showSoftKeyboard(binding.input, ctx)
    }

    /** Tells the author of the message being reacted to (idChange) about the reaction. */
    fun reactionNotification(emoji: String) {
        // This works only while idChange holds the reacted message's id and that message is
        // loaded.
        val message = data.firstOrNull { it.documentID == idChange } ?: return
        // No push goes out for reactions to the user's own messages or to Spinny's.
        if (message.username == USERNAME || message.username == "spinny") return
        sendTopicPush(
            "/topics/${message.username}-member-reaction",
            22,
            "New reaction",
            "$USERNAME reacted $emoji to your message",
            collection
        )
    }

    /**
     * Writes my typing state into the chat document (typing.<me>) when it changes; the partner's
     * screen shows "typing…" from it.
     */
    fun updateTyping(typing: Boolean) {
        // Only changes are written, so a burst of keystrokes causes one write of true.
        if (this.typing == typing) return
        this.typing = typing
        if (collection.isBlank()) return
        Firebase.firestore.document("spinnr-chat/$collection/").update("typing.$USERNAME", typing)
    }

    /**
     * Clears my unread count of this chat. Without force it is left alone when the last message is
     * my own.
     */
    fun updateMessageCount(force: Boolean, username: String) {
        // Example: updateMessageCount(false, USERNAME) does nothing, while
        // updateMessageCount(true, USERNAME) or a call with another sender's name sets my count to
        // 0.
        if (!force && username == USERNAME) return
        if (collection.isBlank()) return
        Firebase.firestore.document("spinnr-chat/$collection/").update("unreadCount.$USERNAME", 0)
    }

    private fun listenOnline() {
        if (isSpinny) return
        onlineSubscriber = Firebase.firestore.document("users/$username")
            .addSnapshotListener { value, _ ->
                if (!this::binding.isInitialized) return@addSnapshotListener
                // Missing or wrongly typed fields count as offline. The dot shows only when status
                // is true and updatedAt.seconds is above currentSeconds() / 1000.
                val status = value?.get("onlineStatus.status") as? Boolean ?: false
                val updatedAt = value?.get("onlineStatus.updatedAt") as? Timestamp
                val online = status && updatedAt != null && updatedAt.seconds > currentSeconds() / 1000
                binding.online.visibility = if (online) View.VISIBLE else View.GONE
            }
    }

    private fun listenTyping() {
        chatSubscriber = Firebase.firestore.document("spinnr-chat/$collection/")
            .addSnapshotListener { value, _ ->
                if (!this::binding.isInitialized) return@addSnapshotListener
                // Reads the partner's flag, which their screen writes through updateTyping. A
                // missing flag counts as not typing.
                val typing = value?.get("typing.$username") as? Boolean ?: false
                binding.status.setText(R.string.typing)
                binding.status.visibility = if (typing) View.VISIBLE else View.GONE
            }
    }

    private fun unmatch() {
        showOptionDialog(
            getString(R.string.unmatch),
            getString(R.string.unmatch_user_desc),
            "Cancel",
            getString(R.string.unmatch),
            true
        ) {
            // Only the confirm button (index 1) unmatches. The chat is then removed and the screen
            // left.
            if (it != 1) return@showOptionDialog
            ChatRepo.removeChatWith(username)
            (ctx as ActHome).backPress()
        }
    }

    private fun call(audio: Boolean) {
        if (audio) {
            ActVoiceCall.type = 33
            ActVoiceCall.username = username
            startActivityForResult(Intent(ctx, ActVoiceCall::class.java), 10920)
            return
        }
        ActVideoCall.type = 33
        ActVideoCall.username = username
        // Unless the accept_video_call preference is set, a confirmation dialog shows first and
        // starts the call from its button.
        if (!Preference.preferenceInstance.readBoolean("accept_video_call")) {
            FragVideoCallAccept(View.OnClickListener {
                startActivityForResult(Intent(ctx, ActVideoCall::class.java), 10920)
            }).show(childFragmentManager, "FragVideoCallAccept")
        } else {
            startActivityForResult(Intent(ctx, ActVideoCall::class.java), 10920)
        }
    }

    /** A tap on a row: media opens, audio plays or pauses, invites open the squad or event. */
    override fun onItemSelect(position: Int) {
        val item = data.getOrNull(position) ?: return
        // A flag value of 1 marks a flagged message: photos open with the flag passed on, and
        // videos do not open at all.
        val flagged = item.flagged == 1
        when (item.type) {
            "photo" -> if (item.content.isNotBlank()) ctx.showImage(item.content, flagged)
            "groupMedia" -> if (item.mediaFiles.isNotEmpty()) ctx.showImages(item.mediaFiles)
            "video" -> {
                // Blank content means the upload has not finished yet.
                if (item.content.isBlank() || flagged) return
                (ctx as ActHome).navigateTo(FragVideoPreview().apply {
                    arguments = Bundle().apply {
                        putString("path", item.content)
                        putString("title", this@FragChat.getString(R.string.preview))
                        item.transcription_info?.let { putSerializable("transcription", it) }
                    }
                }, true)
            }
            "audio" -> voice.play(item.documentID, item.content)
            "squadInvite" -> (ctx as ActHome).navigateTo(FragSquadInfo().apply {
                arguments = Bundle().apply { putString("id", item.content) }
            }, true)
            "eventInvite" -> {
                // Only the event id is set; FragEventDetail reads the event from this static
                // field.
                FragEventDetail.event = EventsImpl.EventsModel()
                FragEventDetail.event.id = item.content
                (ctx as ActHome).navigateTo(FragEventDetail(), true)
            }
            else -> (ctx as ActHome).hideKeyboard()
        }
    }

    private fun onTranscriptionTapped(info: TranscriptionInfoModel) {
        val text = info.getFullText()
        // An empty transcription shows nothing.
        if (text.isNotBlank()) showMessage(text)
    }

    /** Reply from the popup: the next message carries this one as repliedTo and tag. */
    override fun onReply(message: MessageModel) {
        // Replying drops any pending edit.
        editMessage = null
        replyTo = message
        replyBar.show(message, USERNAME)
        showSoftKeyboard(binding.input, ctx)
    }

    /**
     * A tap on a reply quote: the quoted message is shown and highlighted, loading older messages
     * down to it when it is not in the list yet.
     */
    override fun onScroll(id: String) {
        // If the quoted message is loaded, showQuoted brings it into view and sets focusItem.
        // Otherwise the whole message collection is fetched, newest first, and
        // LickListenerSnapshotHandler finds the message in it.
        if (id.isBlank() || binding.rv.showQuoted(data.indexOfFirst { it.documentID == id }) { adapter.focusItem = true }) return
        // Keeps the refresh from jumping to the newest row while the jump is loading.
        isLoadMore = true
        loader = showLoader()
        Firebase.firestore.collection("spinnr-chat/$collection/messages")
            .orderBy("createdAt", Query.Direction.DESCENDING)
            .get()
            .addOnSuccessListener { LickListenerSnapshotHandler(Ref.IntRef(), id, this).invoke(it) }
            .addOnFailureListener {
                // On failure the loader and the flag are reset, so paging works again.
                loader?.dismiss()
                isLoadMore = false
            }
    }

    private fun blur() {
        // Runs only while the popup is open and the view exists. A list that has not been laid out
        // has no size to copy.
        if (!blurShown || !this::binding.isInitialized) return
        val list = binding.rv
        if (list.width == 0 || list.height == 0) return
        val bitmap = Bitmap.createBitmap(list.width, list.height, Bitmap.Config.ARGB_8888)
        // The list is copied into the bitmap exactly as it is drawn now.
        list.draw(Canvas(bitmap))
        Blur.init(ctx)
        Blur.doBlur(bitmap) { blurred ->
            Handler(Looper.getMainLooper()).post {
                if (!blurShown || blurred == null || !isAdded) return@post
                showLayer(binding.fm, blurred)
            }
        }
    }

    private fun showLayer(layer: FrameLayout, bitmap: Bitmap) {
        // The old layer is removed first, so repeated blurs do not stack images.
        layer.removeAllViews()
        layer.addView(ImageView(ctx).apply {
            scaleType = ImageView.ScaleType.FIT_XY
            setImageBitmap(bitmap)
        }, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        layer.visibility = View.VISIBLE
    }

    private fun removeBlur() {
        if (!this::binding.isInitialized) return
        binding.fm.removeAllViews()
        binding.fm.visibility = View.GONE
        binding.fm1.visibility = View.GONE
    }
}

/**
 * Handler of one older page (see retrieveMessagesOnScroll): the page goes in front of the list
 * and the cursor moves to its last document.
 */
suspend fun retrieveMessages(x: FragChat, snapshot: QuerySnapshot?) {
    // Delegates to OnScrolledSnapshotHandler; a null snapshot is passed on unchanged.
    OnScrolledSnapshotHandler(x).invoke(snapshot)
}
