/*
 * Shows contacts as selectable rows with optional letter headers, a photo or initials, and a check
 * icon. Rows come from filteredContacts, which filter rebuilds by a case-insensitive name match
 * and refreshList redraws with headers on. A tap flips isSelected on the shared ContactDetails
 * object, redraws the icon at once and reports the position through ClickId.
 */
package com.app.spinnr.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.app.spinnr.R
import com.app.spinnr.model.ContactDetails
import de.hdodenhof.circleimageview.CircleImageView
import java.util.ArrayList
import java.util.Locale

class ContactListAdapter(
    private val mActivity: Activity,
    val contacts: ArrayList<ContactDetails>,
    private val clickedId: ClickId
) :
    RecyclerView.Adapter<ContactListAdapter.ContactListViewHolder>() {
    /**
     * Starts as the very contacts list; filter swaps in a new list holding the same ContactDetails
     * objects, so selection set through either is seen by both.
     */
    var filteredContacts: List<ContactDetails> = contacts
    /**
     * When false no row shows a header; filter sets it from its argument and refreshList turns it
     * back on.
     */
    var isHeaderVisible: Boolean = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactListViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.contacts_list, parent, false)
        return ContactListViewHolder(view)
    }

    override fun onBindViewHolder(holder: ContactListViewHolder, position: Int) {
        try {
            val details = filteredContacts[position]
            // Headers are hidden first because holders are reused; only a row flagged isFirstTime,
            // with headers on, shows them again.
            holder.tvHeader.visibility = View.GONE
            holder.line1.visibility = View.GONE
            if (isHeaderVisible) {
                if (details.isFirstTime) {
                    holder.tvHeader.visibility = View.VISIBLE
                    holder.line1.visibility = View.VISIBLE
                    // The header is the name's first character uppercased, e.g. "bob" gives "B";
                    // an empty name throws here and the catch below ends the bind.
                    holder.tvHeader.text =
                        details.name[0].toString().uppercase()
                } else {
                    holder.tvHeader.visibility = View.GONE
                    holder.line1.visibility = View.GONE
                }
            }
            holder.tvContactName.text = details.name
            holder.tvContactNumber.text = details.phone
            // Without an image the photo is hidden and a card with initials is shown, e.g. "ada
            // king" gives "AK".
            if (details.image.isNullOrEmpty()) {
                holder.ivContactImage.visibility = View.GONE
                holder.cvContactImage.visibility = View.VISIBLE
                holder.tvContactImage.text =
                    extractNameInitials(details.name).uppercase()
            } else {
                holder.ivContactImage.visibility = View.VISIBLE
                holder.cvContactImage.visibility = View.GONE
                // The image string is parsed as a Uri and decoded through the content resolver,
                // with ImageDecoder from API 28 (P) and MediaStore on older versions.
                val uri = Uri.parse(details.image)
                val bitmap: Bitmap = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val source: ImageDecoder.Source =
                        ImageDecoder.createSource(mActivity.contentResolver, uri)
                    ImageDecoder.decodeBitmap(source)
                } else {
                    MediaStore.Images.Media.getBitmap(mActivity.contentResolver, uri)
                }
                holder.ivContactImage.setImageBitmap(bitmap)
            }

            // Icon and tint are set on every bind from isSelected, so a reused holder never keeps
            // the previous row's look.
            holder.cbContactSelect.setImageResource(
                when (details.isSelected) {
                    true -> R.drawable.ic_checked
                    else -> R.drawable.ic_unchecked
                }
            )

            holder.cbContactSelect.imageTintList = when (details.isSelected) {
                true -> ContextCompat.getColorStateList(mActivity, R.color.primaryDark)
                else -> ContextCompat.getColorStateList(mActivity, R.color.pink2)
            }

            // The tap toggles the model and updates the icon directly without a notify call; the
            // position sent was captured at bind time and indexes filteredContacts, with 1 for
            // selected and 0 for cleared.
            holder.cvContact.setOnClickListener {
                when (details.isSelected) {
                    true -> {
                        details.isSelected = false
                        clickedId.onClickId(position, 0)
                        holder.cbContactSelect.setImageResource(R.drawable.ic_unchecked)
                        holder.cbContactSelect.imageTintList =
                            ContextCompat.getColorStateList(mActivity, R.color.pink2)
                    }
                    else -> {
                        details.isSelected = true
                        clickedId.onClickId(position, 1)
                        holder.cbContactSelect.setImageResource(R.drawable.ic_checked)
                        holder.cbContactSelect.imageTintList =
                            ContextCompat.getColorStateList(mActivity, R.color.primaryDark)
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception, such as a failed image decode or an empty name, is logged and the
            // rest of the row keeps what the reused holder last showed.
            Log.e("ContactListAdapter", "onBindViewHolder: $e")
        }
    }

    /**
     * Takes initials from the first and last whitespace-separated words: "  ada  b  king " splits
     * into [ada, b, king] and gives "AK", ignoring middle words.
     */
    private fun extractNameInitials(name: String): String {
        val parts = name.trim().split("\\s+".toRegex())
        // A blank name splits into one empty part, and first() on it throws.
        val firstNameInitial = parts[0].first().toString()
        val lastNameInitial = if (parts.size > 1) parts.last().first().toString() else ""

        // A single word keeps its initial as it is
        if (lastNameInitial.isEmpty()) return firstNameInitial

        // Each initial is title-cased in the default locale; the caller uppercases the result
        // again.
        return buildString {
            append(firstNameInitial.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() })
            append(lastNameInitial.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() })
        }
    }


    override fun getItemCount(): Int {
        return filteredContacts.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refreshList() {
        // Turns headers back on and redraws every row while keeping the current filteredContacts.
        isHeaderVisible = true

        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun filter(isHeaderVisible: Boolean, strFilter: String) {
        this.isHeaderVisible = isHeaderVisible

        // Always filters the full contacts list, so calls don't narrow each other; an empty
        // strFilter matches every name.
        filteredContacts = contacts.filter { details ->
            details.name.contains(strFilter, true)
        }
        notifyDataSetChanged()
    }

    /**
     * Receives row taps: pos is the bound adapter position and isSelected is 1 after selecting, 0
     * after clearing.
     */
    interface ClickId {
        fun onClickId(pos: Int, isSelected: Int)
    }

    /**
     * Each row view is looked up once when the holder is created, so binding makes no further
     * findViewById calls.
     */
    class ContactListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var cvContact: CardView = itemView.findViewById(R.id.cv_contact)
        var cvContactImage: CardView = itemView.findViewById(R.id.cv_contact_image)
        var cbContactSelect: AppCompatImageView = itemView.findViewById(R.id.cb_contact_select)
        var ivContactImage: CircleImageView = itemView.findViewById(R.id.iv_contact_image)
        var tvContactName: AppCompatTextView = itemView.findViewById(R.id.tv_contact_name)
        var tvContactNumber: AppCompatTextView = itemView.findViewById(R.id.tv_contact_number)
        var tvContactImage: AppCompatTextView = itemView.findViewById(R.id.tv_contact_image)
        var tvHeader: AppCompatTextView = itemView.findViewById(R.id.tv_header)
        var line1: View = itemView.findViewById(R.id.line1)
    }
}
