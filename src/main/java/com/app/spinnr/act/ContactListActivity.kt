/*
 * Shows the device's phone contacts in a list with a floating letter header, lets the user filter
 * and tick contacts, and sends the text held in msg as an SMS to every ticked number. Once
 * READ_CONTACTS, READ_PHONE_STATE and SEND_SMS are granted, setupContacts reads the rows, marks
 * where each letter group starts and ends, builds the adapter, and then attaches the scroll
 * listener, the filter watcher and the button handlers. The adapter reports ticks through
 * onClickId, which keeps listSelectedPhoneNumbers up to date for sendSmS. isHeaderVisible and
 * previousScrollPosition are shared between the filter, back handling and the scroll listener.
 */
package com.app.spinnr.act

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import android.provider.Settings
import android.telephony.SmsManager
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.spinnr.R
import com.app.spinnr.adapter.ContactListAdapter
import com.app.spinnr.model.ContactDetails
import com.app.spinnr.util.Loader
import com.app.spinnr.util.checkTheme
import com.app.spinnr.util.showLoader
import com.app.spinnr.util.showMessage
import com.app.spinnr.util.showSnackBar
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

/**
 * ContactListAdapter.ClickId delivers tick and untick events to onClickId.
 */
class ContactListActivity : AppCompatActivity(), ContactListAdapter.ClickId, View.OnClickListener {
    companion object {
        /**
         * Kept in the companion object so the text can be set without an instance; sendSmS sends
         * exactly this string.
         */
        var msg = ""
    }

    private val TAG = ContactListActivity::class.java.simpleName
    private val PERMISSION_REQ_ID = 23
    /**
     * Order matters: checkSelfPermission reads indices 0 to 2, and onRequestPermissionsResult
     * looks only at results 0 and 1.
     */
    private val REQUESTED_PERMISSIONS = arrayOf(
        android.Manifest.permission.READ_CONTACTS,
        android.Manifest.permission.READ_PHONE_STATE,
        android.Manifest.permission.SEND_SMS
    )

    private lateinit var rvContacts: RecyclerView
    private lateinit var ivBack: AppCompatImageView
    private lateinit var ivClearFilter: AppCompatImageView
    private lateinit var btnSend: AppCompatButton
    private lateinit var tvContactHeader: AppCompatTextView
    private lateinit var etFilter: TextInputEditText

    private lateinit var contactListAdapter: ContactListAdapter
    private lateinit var layoutManager: LinearLayoutManager

    private val contacts = ArrayList<ContactDetails>()
    /**
     * Phone numbers with spaces removed, in tick order; remove drops only the first equal entry.
     */
    private val listSelectedPhoneNumbers = ArrayList<String>()

    private var selectedNumbers: Set<String> = HashSet()
    /**
     * First visible row from the previous onScrolled call, compared with the new one to tell
     * scroll direction.
     */
    private var previousScrollPosition = 0
    /**
     * False while a filter is typed, and passed to the adapter's filter call.
     */
    private var isHeaderVisible = true
    private var loader: Loader? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        checkTheme(this, TAG, delegate)
        setContentView(R.layout.activity_contact_list)
        rvContacts = findViewById(R.id.rv_contacts)
        ivBack = findViewById(R.id.iv_back)
        ivClearFilter = findViewById(R.id.iv_clear_filter)
        btnSend = findViewById(R.id.btn_send)
        tvContactHeader = findViewById(R.id.tv_contact_header)
        etFilter = findViewById(R.id.et_filter)
        // Without all three permissions, the list and its send and clear-filter controls are set
        // up only once the permissions are granted. The back button is wired either way.
        if (!checkSelfPermission()) {
            ActivityCompat.requestPermissions(this, REQUESTED_PERMISSIONS, PERMISSION_REQ_ID)
            // The callback ends this activity and then opens the system details screen for this
            // package, addressed by a package: URI built from packageName.
            showMessage("Grant contact and sms permission from setting") {
                finish()
                // Open app settings page
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                val uri = Uri.fromParts("package", packageName, null)
                intent.data = uri
                startActivity(intent)
            }
            // Send stays disabled until the permission result calls setupContacts.
            btnSend.isEnabled = false
        } else {
            setupContacts()
            btnSend.isEnabled = true
        }
        ivBack.setOnClickListener { onBackPressed() }
    }

    /**
     * Set by the empty-filter branch or after a clear, and reset to false by a runnable posted
     * 2000 ms later.
     */
    private var doubleBackToExitPressedOnce = false

    override fun onBackPressed() {
        hideKeyboard()
        // An empty filter always exits at once. Otherwise the filter is cleared. setText("") fires
        // the watcher, which hides the header, so the header is shown again afterwards. A second
        // back within 2 s then exits.
        if (etFilter.text.toString().isEmpty()) {
            tvContactHeader.visibility = View.VISIBLE
            isHeaderVisible = true
            etFilter.clearFocus()
            doubleBackToExitPressedOnce = true
        } else {
            etFilter.setText("")
            etFilter.clearFocus()
            isHeaderVisible = true
            contactListAdapter.refreshList()
            tvContactHeader.visibility = View.VISIBLE
        }
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed()
            return
        }
        doubleBackToExitPressedOnce = true
        Handler(Looper.getMainLooper()).postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
    }

    /**
     * Sent and delivery intents are null, so the snackbar only means every number was handed to
     * SmsManager. An exception stops the loop, and numbers sent before it are not undone.
     */
    private fun sendSmS() {
        try {
            val smsManager = SmsManager.getDefault()
            for (number in listSelectedPhoneNumbers) {
                smsManager.sendTextMessage(number, null, msg, null, null)
            }
            showSnackBar("Message sending...")
        } catch (e: Exception) {
            showSnackBar("${e.message}")
            e.printStackTrace()
        }
    }

    private fun hideKeyboard() {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Looks up et_filter by id again to get the window token that the keyboard is hidden from.
        inputMethodManager.hideSoftInputFromWindow(findViewById<TextInputEditText>(R.id.et_filter).windowToken, 0)
    }

    private fun setupFilter() {
        etFilter.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // Fires on every change, including programmatic clears, so each change hides the
            // header and filters with isHeaderVisible false.
            override fun onTextChanged(strFilter: CharSequence?, p1: Int, p2: Int, p3: Int) {
                isHeaderVisible = false
                tvContactHeader.visibility = View.GONE
                contactListAdapter.filter(isHeaderVisible, strFilter.toString())
            }

            override fun afterTextChanged(strFilter: Editable?) {
            }
        })
    }

    /**
     * True only when all three REQUESTED_PERMISSIONS are granted.
     */
    private fun checkSelfPermission(): Boolean {
        return !(ContextCompat.checkSelfPermission(
            this,
            REQUESTED_PERMISSIONS[0]
        ) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, REQUESTED_PERMISSIONS[1]) !=
                PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
            this,
            REQUESTED_PERMISSIONS[2]
        ) != PackageManager.PERMISSION_GRANTED
                )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_REQ_ID) {
            // The size check guards the two reads. An empty result, such as from a cancelled
            // request, leads to the toast.
            if (grantResults.size > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                setupContacts()
                btnSend.isEnabled = true
            } else {
                Toast.makeText(this, "Please grant all the required permissions", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * The contact read runs on this thread, so the loader is shown before readContacts and
     * dismissed once the adapter is attached.
     */
    private fun setupContacts() {
        loader = showLoader(this)
        layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rvContacts.layoutManager = layoutManager
        readContacts()
        Log.e(TAG, "setupContacts: TotalContacts " + contacts.size)
        sortContacts()
        if (contacts.size > 0) {
            // Seeds the header with the first character of the first row's name, not upper-cased,
            // unlike the scroll updates.
            setupHeader(contacts[0].name.first())
        } else {
            tvContactHeader.visibility = View.GONE
        }
        Log.e(TAG, "setupContacts: $contacts")
        // The adapter gets the same contacts list that sortContacts has just marked.
        contactListAdapter = ContactListAdapter(this, contacts, this)
        rvContacts.adapter = contactListAdapter
        loader?.dismiss()
        updateHeader()
        setupFilter()
        btnSend.setOnClickListener {
            if (listSelectedPhoneNumbers.isNotEmpty()) {
                sendSmS()
            } else {
                Snackbar.make(btnSend, "Please select a contact to invite", Snackbar.LENGTH_SHORT).show()
            }

        }
        // Same order as onBackPressed: setText("") runs the watcher first, then the header is
        // restored.
        ivClearFilter.setOnClickListener {
            etFilter.setText("")
            etFilter.clearFocus()
            isHeaderVisible = true
            contactListAdapter.refreshList()
            tvContactHeader.visibility = View.VISIBLE
        }
    }

    private fun setupHeader(headerStr: Char) {
        tvContactHeader.text = headerStr.toString()
        if (isHeaderVisible) {
            tvContactHeader.visibility = View.VISIBLE
        } else {
            tvContactHeader.visibility = View.GONE
        }
    }

    /**
     * The listener checks only one row per event. On a downward scroll it looks at the new first
     * visible row and, if that row starts a group, shows its letter upper-cased. On an upward
     * scroll it looks at the row just above the old position and, if that row ends a group, shows
     * its letter. For rows A0 (first), A1 (last), B2 (first), going from 1 to 2 shows "B", and
     * going from 2 to 1 shows "A".
     */
    private fun updateHeader() {
        rvContacts.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val filteredContacts = contactListAdapter.contacts
                if (filteredContacts.isNotEmpty()) {
                    val scrollPosition = layoutManager.findFirstVisibleItemPosition()
                    Log.e(TAG, "onScrolled: $scrollPosition, $previousScrollPosition")
                    if (scrollPosition != RecyclerView.NO_POSITION) {
                        if (scrollPosition > previousScrollPosition) {
                            if (filteredContacts[scrollPosition].isFirstTime) {
                                tvContactHeader.text =
                                    filteredContacts[scrollPosition].name.first().toString().uppercase(Locale.ROOT)
                            }
                        } else if (scrollPosition < previousScrollPosition && previousScrollPosition > 0) {
                            if (filteredContacts[previousScrollPosition - 1].isLastTime) {
                                tvContactHeader.text =
                                    filteredContacts[previousScrollPosition - 1].name.first().toString().uppercase(
                                        Locale.ROOT
                                    )
                            }
                        }
                    }
                    // Stored even when it is NO_POSITION, but only while the adapter's list is
                    // non-empty.
                    previousScrollPosition = scrollPosition
                }
            }
        })
    }

    /**
     * Does not reorder anything; it relies on the query's DISPLAY_NAME order. The group key is the
     * lower-cased first character of the name, else the email's first character, else "". For
     * names anna, Ben, bob the keys are a, b, b: anna is first and last, Ben is first but not
     * last, and bob is last.
     */
    private fun sortContacts() {
        var previousHeader: String? = null
        var previousContact: ContactDetails? = null
        for (contact in contacts) {
            val header = if (contact.name.isNotEmpty()) {
                contact.name.first().toString().lowercase(Locale.ROOT)
            } else if (contact.email.isNotEmpty()) {
                contact.email.first().toString()
            } else {
                ""
            }
            if (previousHeader == null || previousHeader != header) {
                contact.isFirstTime = true
                previousContact?.isLastTime = true
            } else {
                // Clears any earlier last mark on the previous contact when its key continues.
                previousContact?.isLastTime = false
            }
            previousHeader = header
            previousContact = contact
        }
        if (contacts.isNotEmpty()) {
            // The final row always closes its group.
            contacts.last().isLastTime = true
        }
    }

    private fun readContacts() {
        val projection = arrayOf(
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.PHOTO_URI,
            ContactsContract.CommonDataKinds.Email.DATA,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
        )
        val sortOrder = "DISPLAY_NAME ASC"
        // Phone.CONTENT_URI returns one row per phone number, so a contact with two numbers
        // becomes two entries.
        contentResolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            projection,
            null,
            null,
            sortOrder
        )?.use { cursor ->
            val nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
            // contactIdIndex is the NUMBER column and supplies the phone field.
            val contactIdIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
            val contactPhotoIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI)
            val contactEmailIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA)
            // Ids run 1, 2, 3 in cursor order and are unrelated to CONTACT_ID.
            var id = 1
            val contactList = JSONArray()
            while (cursor.moveToNext()) {
                val name = cursor.getString(nameIndex)
                val phone = cursor.getString(contactIdIndex)
                val email = cursor.getString(contactEmailIndex)
                val photo = cursor.getString(contactPhotoIndex)
                // Null columns become empty strings before ContactDetails is built.
                val contactDetails = ContactDetails(id++, name ?: "", photo ?: "", email ?: "", phone ?: "")
                val contact = JSONObject().apply {
                    put("n", name)
                    put("p", phone)
                    put("e", email)
                }
                contactList.put(contact)
                contacts.add(contactDetails)
            }
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {

        }
    }

    override fun onClickId(pos: Int, isSelected: Int) {
        // pos indexes the adapter's filteredContacts, the rows currently shown. Spaces are
        // stripped so that "98 76" and "9876" match on removal.
        val phone = contactListAdapter.filteredContacts[pos].phone.replace(" ", "")
        // 0 unticks and 1 ticks; any other value changes nothing except rebuilding the
        // selectedNumbers set below.
        when (isSelected) {
            0 -> listSelectedPhoneNumbers.remove(phone)
            1 -> listSelectedPhoneNumbers.add(phone)
        }
        selectedNumbers = listSelectedPhoneNumbers.toSet()
    }

}
