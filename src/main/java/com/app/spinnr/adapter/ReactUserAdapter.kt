/*
 * Lists users next to their reactions, pairing user[i] with react[i]. The row count is the shorter
 * of the two lists. Each row shows the username, avatar and emoji. The signed-in user's row,
 * matched against the stored "username" preference, shows a subtitle and passes taps to
 * clickListener. Other rows forward a tap to the avatar. An avatar tap shows a loader, fetches
 * that user's profile and opens FragProfileView with the username and guid. If the request fails
 * it still opens the view with an empty guid. Both paths cast ctx to ActHome.
 */
package com.app.spinnr.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.spinnr.act.ActHome
import com.app.spinnr.databinding.ItemReactedUserBinding
import com.app.spinnr.frag.profile.FragProfileView
import com.app.spinnr.model.ProfileStatusModel
import com.app.spinnr.service.ApiClient
import com.app.spinnr.service.ResponseListBean
import com.app.spinnr.util.Loader
import com.app.spinnr.util.Preference
import com.app.spinnr.util.keyProfile
import com.app.spinnr.util.showLoader
import dev.leonardpark.emoji.EmojiManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import kotlin.math.min

class ReactUserAdapter(
    val ctx: Context,
    val frag: Fragment,
    val user: MutableList<String>,
    val react: MutableList<String>,
    val clickListener: View.OnClickListener
) : RecyclerView.Adapter<ReactUserAdapter.MyViewHolder>() {

    /**
     * Holds the loader from the latest avatar tap so the request callbacks can dismiss it.
     */
    var loader: Loader? = null

    class MyViewHolder(val bindind: ItemReactedUserBinding) :
        RecyclerView.ViewHolder(bindind.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(ItemReactedUserBinding.inflate(LayoutInflater.from(ctx), parent, false))
    }

    override fun getItemCount(): Int {
        // Extra entries in the longer list are ignored, e.g. 5 users and 3 reactions give 3 rows.
        return min(user.size, react.size)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        holder.bindind.title.text = user[position]
        holder.bindind.profile.keyProfile(user[position])
        // The react view is set only when EmojiManager recognises the string. The raw text is
        // still put into emoji below.
        EmojiManager.getInstance().findEmoji(react[position])?.let {
            holder.bindind.react.setEmoji(it)
        }
        holder.bindind.emoji.text = react[position]

        holder.bindind.subTitle.visibility =
            if (
                user[position] == Preference.getPreferenceInstance().readString("username")
            ) View.VISIBLE else View.GONE
        // Uses the position captured at bind time. The own-user row hands the row view to
        // clickListener, and other rows trigger the avatar's profile lookup.
        holder.bindind.root.setOnClickListener {
            if (user[position] == Preference.getPreferenceInstance().readString("username")) {
                clickListener.onClick(it)
            } else {
                holder.bindind.profile.performClick()
            }
        }

        holder.bindind.profile.setOnClickListener {
            loader = frag.showLoader()
            // The username is looked up by the position at tap time, not bind time.
            ApiClient.getClient().getProfile(user[holder.absoluteAdapterPosition])
                .enqueue(object : Callback<ResponseListBean<ProfileStatusModel>> {
                    override fun onResponse(
                        call: Call<ResponseListBean<ProfileStatusModel>>,
                        response: Response<ResponseListBean<ProfileStatusModel>>
                    ) {
                        loader?.dismiss()
                        // Only the first profile is used. If the body or data is null or empty,
                        // the loader is dismissed and no navigation happens.
                        response.body()?.data?.firstOrNull()?.also {
                            (ctx as ActHome).navigateTo(
                                FragProfileView().apply {
                                    arguments = Bundle().apply {
                                        putString("username", it.username)
                                        putString("guid", it.guid)
                                    }
                                }
                            )
                        }
                    }

                    override fun onFailure(
                        call: Call<ResponseListBean<ProfileStatusModel>>,
                        t: Throwable
                    ) {
                        // A network failure still opens the profile view, identified by username
                        // alone with an empty guid.
                        loader?.dismiss()
                        (ctx as ActHome).navigateTo(
                            FragProfileView().apply {
                                arguments = Bundle().apply {
                                    putString("username", user[holder.absoluteAdapterPosition])
                                    putString("guid", "")
                                }
                            }
                        )
                    }
                })
        }
    }
}
