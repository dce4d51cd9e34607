/*
 * Runs a one-question-at-a-time questionnaire: it fetches the questions from the API, shows each
 * by its type, checks the input, and posts every answer once the last question is accepted. `data`
 * holds the questions and `answers` holds one entry per question in the same order. `index`
 * selects the current question, and `answer` holds the picks for option questions. `onCreateView`
 * calls `setup` to wire the listeners, then `getData_2` fills `data` and `answers` and calls
 * `setData`. Each next click stores the current input, moves `index` on, and calls either
 * `setData` or `submite`; a save that returns code 1 ends in `logout`.
 */
package com.app.spinnr.frag

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.spinnr.R
import com.app.spinnr.act.ActHome
import com.app.spinnr.adapter.ServeItemAdapter
import com.app.spinnr.databinding.FragServeBinding
import com.app.spinnr.model.ServeAnswer
import com.app.spinnr.model.ServeModel
import com.app.spinnr.model.ServeSave
import com.app.spinnr.service.ApiClient
import com.app.spinnr.service.ResponseListBean
import com.app.spinnr.service.ResponseMessage
import com.app.spinnr.util.Loader
import com.app.spinnr.util.Preference
import com.app.spinnr.util.isOffendWord
import com.app.spinnr.util.logout
import com.app.spinnr.util.netNotConnected
import com.app.spinnr.util.showLoader
import com.app.spinnr.util.showOptionDialog
import com.app.spinnr.util.showSnackBar
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Question types read by the code: "0" is single-line text, "3" is single-line text that must be
 * an email, "4" is multi-line text, "1" is a single-choice option list, and any other type is
 * shown as a multi-choice option list.
 */
class FragServe : Fragment() {
    /**
     * The host activity, cast to `ActHome` so that `backPress` and `hideKeyboard` can be called;
     * the cast throws if the fragment sits in another activity.
     */
    lateinit var ctx: ActHome
    lateinit var binding: FragServeBinding

    /**
     * Held so that the API callbacks can dismiss the same loader that was shown before the
     * request.
     */
    var loader: Loader? = null
    /**
     * Position in `data`; back may push it to -1, and next clamps any negative value to 0 before
     * reading.
     */
    var index = 0
    /**
     * Questions from the server, replaced on each successful load.
     */
    var data: MutableList<ServeModel> = mutableListOf()
    /**
     * Kept parallel to `data` by `getData_2`, which appends one `ServeAnswer` per question
     * carrying that question's id, so `answers[index]` matches `data[index]`.
     */
    var answers: MutableList<ServeAnswer> = mutableListOf()
    /**
     * Selected options for the current option question, rebuilt by `setData` from the stored
     * comma-separated answer each time such a question is shown.
     */
    var answer: MutableList<String> = mutableListOf()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = FragServeBinding.inflate(inflater, container, false)
        ctx = requireActivity() as ActHome
        // Listeners are wired before the request starts, so they exist by the time the response
        // fills `data`.
        setup()
        getData_2()
        return binding.root
    }

    fun setup() {
        binding.back.setOnClickListener {
            // Pressing back on the first question makes `index` -1, which triggers the cancel
            // button and leaves the screen.
            index -= 1
            if (index < 0) binding.cancel.performClick() else setData()
        }
        binding.next.setOnClickListener {
            if (index < 0) index = 0
            // Ignores clicks before the questions arrive, or when there are no questions, since
            // `data` is then empty.
            if (data.size <= index) return@setOnClickListener
            // Checks run only for required questions; optional ones go straight to storing
            // whatever was entered.
            if (data[index].isRequired == "1") {
                if (data[index].questionType == "0" || data[index].questionType == "3") {
                    if (binding.reason.text.isBlank()) {
                        val error = if (data[index].errorMsg.toString().isNotBlank()) {
                            data[index].errorMsg.toString()
                        } else {
                            "Required Field"
                        }
                        showSnackBar(error)
                        if (binding.reason.text.toString().isOffendWord()) {
                            showOptionDialog(
                                "Blocked Words",
                                "Sorry, but you used blocked words that we do not allow on our platform. Please clean it up and try again.",
                                "Cancel",
                                "Try Again"
                            ) {}
                        }
                        return@setOnClickListener
                    }
                }
                if (binding.reason.text.toString().isOffendWord()) {
                    showOptionDialog(
                        "Blocked Words",
                        "Sorry, but you used blocked words that we do not allow on our platform. Please clean it up and try again.",
                        "Cancel",
                        "Try Again"
                    ) {}
                    return@setOnClickListener
                }
                // Type "3" input must match Android's built-in email pattern.
                if (data[index].questionType == "3" && !Patterns.EMAIL_ADDRESS.matcher(binding.reason.text.toString()).matches()) {
                    showSnackBar("Please enter valid email.")
                    return@setOnClickListener
                }
                if (data[index].questionType == "1" && answer.isEmpty()) {
                    val error = if (data[index].errorMsg.toString().isNotBlank()) {
                        data[index].errorMsg.toString()
                    } else {
                        "Required Field"
                    }
                    showSnackBar(error)
                    return@setOnClickListener
                }
                // `answer.toString()` renders the list as "[a, b]", so one word check covers every
                // selected value at once.
                if (answer.toString().isOffendWord()) {
                    showOptionDialog(
                        "Blocked Words",
                        "Sorry, but you used blocked words that we do not allow on our platform. Please clean it up and try again.",
                        "Cancel",
                        "Try Again"
                    ) {}
                    return@setOnClickListener
                }
                if (data[index].questionType == "2" && answer.isEmpty()) {
                    val error = if (data[index].errorMsg.toString().isNotBlank()) {
                        data[index].errorMsg.toString()
                    } else {
                        "Required Field"
                    }
                    showSnackBar(error)
                    if (answer.toString().isOffendWord()) {
                        showOptionDialog(
                            "Blocked Words",
                            "Sorry, but you used blocked words that we do not allow on our platform. Please clean it up and try again.",
                            "Cancel",
                            "Try Again"
                        ) {}
                    }
                    return@setOnClickListener
                }
                // Type "4" answers must be non-blank, then free of blocked words, then at least 10
                // trimmed characters, then at least 3 space-separated parts.
                if (data[index].questionType == "4" && binding.multiReason.text.isBlank()) {
                    val error = if (data[index].errorMsg.toString().isNotBlank()) {
                        data[index].errorMsg.toString()
                    } else {
                        "Required Field"
                    }
                    showSnackBar(error)
                    return@setOnClickListener
                }
                if (binding.multiReason.text.toString().isOffendWord()) {
                    showOptionDialog(
                        "Blocked Words",
                        "Sorry, but you used blocked words that we do not allow on our platform. Please clean it up and try again.",
                        "Cancel",
                        "Try Again"
                    ) {}
                    return@setOnClickListener
                }
                // For example, "ok ok ok" has 8 characters and fails here, while "hello world" has
                // 11 and passes here but fails the word count below.
                if (data[index].questionType == "4" && binding.multiReason.text.trim().length < 10) {
                    showSnackBar("Please provide valid answer.")
                    return@setOnClickListener
                }
                // The split is on single spaces, so repeated spaces add empty parts; "a  b" splits
                // into ["a", "", "b"], which counts as 3.
                if (data[index].questionType == "4" && binding.multiReason.text.trim()
                        .split(" ").size < 3
                ) {
                    showSnackBar("Please provide valid answer.")
                    return@setOnClickListener
                }
            }
            // Text answers are trimmed before storing; `id` is written again from the question so
            // the stored pair always matches `data[index]`.
            if (data[index].questionType == "0" || data[index].questionType == "3") {
                answers[index].answer = binding.reason.text.trim().toString()
                answers[index].id = data[index].id
            } else if (data[index].questionType == "4") {
                answers[index].answer = binding.multiReason.text.trim().toString()
                answers[index].id = data[index].id
            } else {
                // Selected options are stored as a comma separated list
                var joined = ""
                for (item in answer) {
                    if (joined.isEmpty()) {
                        joined = item
                    } else {
                        joined = "$joined,$item"
                    }
                }
                answers[index].answer = joined
                answers[index].id = data[index].id
            }
            // Moving past the last question sends the whole set instead of showing another
            // question.
            index += 1
            if (data.size > index) {
                setData()
            } else {
                submite()
            }
        }
        // Leaves through the activity's back handling, dropping any answers entered so far.
        binding.cancel.setOnClickListener {
            showSnackBar("We are happy you changed your mind!")
            ctx.backPress()
        }
        binding.option.layoutManager =
            LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false)
        // Rejects surrogate characters and other symbols such as emoji
        binding.reason.filters = arrayOf<InputFilter>(object : InputFilter {
            override fun filter(
                source: CharSequence,
                start: Int,
                end: Int,
                dest: Spanned?,
                dstart: Int,
                dend: Int
            ): CharSequence? {
                // If any character in the inserted range is a surrogate or an other-symbol, the
                // whole insertion is replaced with "", so pasting "hi" followed by an emoji
                // inserts nothing; returning null keeps the input unchanged.
                for (i in start until end) {
                    val type = Character.getType(source[i])
                    if (type == Character.SURROGATE.toInt() || type == Character.OTHER_SYMBOL.toInt()) {
                        return ""
                    }
                }
                return null
            }
        })
        binding.reason.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Shows the characters left out of 255, such as "245 / 255" after 10 characters;
                // the watcher only updates the label.
                binding.count.text = "${255 - s.toString().length} / 255"
            }
        })
        binding.multiReason.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                binding.multiCount.text = "${255 - s.toString().length} / 255"
            }
        })
    }

    /**
     * Requests the questions for the `guid` and `username` stored in preferences, with a loader
     * shown until either callback runs.
     */
    fun getData_2() {
        loader = showLoader()
        ApiClient.getClient().getServe(
            Preference.getPreferenceInstance().readString("guid"),
            Preference.getPreferenceInstance().readString("username")
        )
            .enqueue(object : Callback<ResponseListBean<ServeModel>> {
                override fun onResponse(
                    call: Call<ResponseListBean<ServeModel>>,
                    response: Response<ResponseListBean<ServeModel>>
                ) {
                    loader?.dismiss()
                    // Code 1 marks a successful response; any other code, or no body, leaves the
                    // screen.
                    if (response.body() != null && response.body()!!.code == 1) {
                        // Restarts at the first question; `data!!` throws if a successful body
                        // carries no list.
                        data.clear()
                        index = 0
                        data.addAll(response.body()!!.data!!)
                        for (model in data) {
                            val serveAnswer = ServeAnswer()
                            serveAnswer.id = model.id
                            answers.add(serveAnswer)
                        }
                        // Shows the first question now that `data` and `answers` are filled.
                        setData()
                    } else {
                        // Goes back first, then shows the server's message through the fragment's
                        // snackbar helper.
                        ctx.backPress()
                        showSnackBar(response.body()?.msg.toString())
                    }
                }

                // A network failure also leaves the screen, showing either the no-internet string
                // or the throwable's message.
                override fun onFailure(call: Call<ResponseListBean<ServeModel>>, t: Throwable) {
                    loader?.dismiss()
                    ctx.backPress()
                    if (netNotConnected()) {
                        showSnackBar(getString(R.string.no_internet))
                    } else {
                        showSnackBar(t.message.toString())
                    }
                }
            })
    }

    /**
     * Renders `data[index]`: it hides every input, shows the one for the question type, and
     * restores any stored answer, matched by question id, so going back keeps earlier input.
     */
    fun setData() {
        binding.question.text = "" + data[index].question
        binding.reason.visibility = View.GONE
        binding.option.visibility = View.GONE
        binding.multiReason.visibility = View.GONE
        binding.count.visibility = View.GONE
        binding.multiCount.visibility = View.GONE

        if (data[index].questionType == "0" || data[index].questionType == "3") {
            binding.reason.setText(answers.find { it.id == data[index].id }?.answer)
            // An email question with no stored answer is prefilled with the email saved in
            // preferences.
            if (binding.reason.text.isBlank() && data[index].questionType == "3") {
                binding.reason.setText(Preference.getPreferenceInstance().readString("email"))
            }
            binding.reason.hint = data[index].placeholder
            binding.reason.visibility = View.VISIBLE
            binding.count.visibility = View.VISIBLE
            binding.reason.requestFocus()
            // Opens the soft keyboard for the focused text field.
            val imm = ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(binding.reason, InputMethodManager.SHOW_IMPLICIT)
        } else if (data[index].questionType == "4") {
            binding.multiReason.setText(answers.find { it.id == data[index].id }?.answer)
            binding.multiReason.visibility = View.VISIBLE
            binding.multiCount.visibility = View.VISIBLE
            binding.multiReason.hint = data[index].placeholder
            binding.multiReason.requestFocus()
            val imm = ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(binding.multiReason, InputMethodManager.SHOW_IMPLICIT)
        } else {
            // Option questions need no keyboard; a stored "2,5" becomes ["2", "5"], and a missing
            // answer becomes an empty list.
            ctx.hideKeyboard()
            answer = answers.find { it.id == data[index].id }?.answer?.split(",")?.toMutableList() ?: mutableListOf()
            // Only type "1" is single choice; any other type reaching this branch, such as "2",
            // allows several picks.
            val isMulti = data[index].questionType != "1"
            binding.option.visibility = View.VISIBLE
            // The adapter gets this fragment and the single or multi flag; `serveOptions!!` throws
            // if the question has no option list.
            binding.option.adapter = ServeItemAdapter(
                this@FragServe,
                data[index].serveOptions!!.toMutableList(),
                isMulti
            )
        }
        // Steps 1 to index+1 get the `bg_create_squad_step_` background and the rest get
        // `bg_create_squad_step`; for example, index 2 marks steps 1–3. An index above 5 leaves
        // the backgrounds as they were.
        if (index == 0) {
            binding.step1.background = ctx.getDrawable(R.drawable.bg_create_squad_step_)
            binding.step2.background = ctx.getDrawable(R.drawable.bg_create_squad_step)
            binding.step3.background = ctx.getDrawable(R.drawable.bg_create_squad_step)
            binding.step4.background = ctx.getDrawable(R.drawable.bg_create_squad_step)
            binding.step5.background = ctx.getDrawable(R.drawable.bg_create_squad_step)
            binding.step6.background = ctx.getDrawable(R.drawable.bg_create_squad_step)
        } else if (index == 1) {
            binding.step1.background = ctx.getDrawable(R.drawable.bg_create_squad_step_)
            binding.step2.background = ctx.getDrawable(R.drawable.bg_create_squad_step_)
            binding.step3.background = ctx.getDrawable(R.drawable.bg_create_squad_step)
            binding.step4.background = ctx.getDrawable(R.drawable.bg_create_squad_step)
            binding.step5.background = ctx.getDrawable(R.drawable.bg_create_squad_step)
            binding.step6.background = ctx.getDrawable(R.drawable.bg_create_squad_step)
        } else if (index == 2) {
            binding.step1.background = ctx.getDrawable(R.drawable.bg_create_squad_step_)
            binding.step2.background = ctx.getDrawable(R.drawable.bg_create_squad_step_)
            binding.step3.background = ctx.getDrawable(R.drawable.bg_create_squad_step_)
            binding.step4.background = ctx.getDrawable(R.drawable.bg_create_squad_step)
            binding.step5.background = ctx.getDrawable(R.drawable.bg_create_squad_step)
            binding.step6.background = ctx.getDrawable(R.drawable.bg_create_squad_step)
        } else if (index == 3) {
            binding.step1.background = ctx.getDrawable(R.drawable.bg_create_squad_step_)
            binding.step2.background = ctx.getDrawable(R.drawable.bg_create_squad_step_)
            binding.step3.background = ctx.getDrawable(R.drawable.bg_create_squad_step_)
            binding.step4.background = ctx.getDrawable(R.drawable.bg_create_squad_step_)
            binding.step5.background = ctx.getDrawable(R.drawable.bg_create_squad_step)
            binding.step6.background = ctx.getDrawable(R.drawable.bg_create_squad_step)
        } else if (index == 4) {
            binding.step1.background = ctx.getDrawable(R.drawable.bg_create_squad_step_)
            binding.step2.background = ctx.getDrawable(R.drawable.bg_create_squad_step_)
            binding.step3.background = ctx.getDrawable(R.drawable.bg_create_squad_step_)
            binding.step4.background = ctx.getDrawable(R.drawable.bg_create_squad_step_)
            binding.step5.background = ctx.getDrawable(R.drawable.bg_create_squad_step_)
            binding.step6.background = ctx.getDrawable(R.drawable.bg_create_squad_step)
        } else if (index == 5) {
            binding.step1.background = ctx.getDrawable(R.drawable.bg_create_squad_step_)
            binding.step2.background = ctx.getDrawable(R.drawable.bg_create_squad_step_)
            binding.step3.background = ctx.getDrawable(R.drawable.bg_create_squad_step_)
            binding.step4.background = ctx.getDrawable(R.drawable.bg_create_squad_step_)
            binding.step5.background = ctx.getDrawable(R.drawable.bg_create_squad_step_)
            binding.step6.background = ctx.getDrawable(R.drawable.bg_create_squad_step_)
        }
    }

    /**
     * Moves `index` back onto the last question, so a failed save leaves the user there and a
     * later next click submits again.
     */
    fun submite() {
        index -= 1
        loader = showLoader()
        val save = ServeSave()
        save.guid = Preference.getPreferenceInstance().readString("guid")
        save.username = Preference.getPreferenceInstance().readString("username")
        save.devicetype = "A"
        // Sends the whole `answers` list, one entry per question with its id and stored answer
        // string.
        save.answers = answers
        save.appVersion = "v1.7.1+66"
        // Device string is the model name, " ^", and the SDK level.
        save.model = Build.MODEL + " ^" + Build.VERSION.SDK_INT
        ApiClient.getClient().saveServe(save).enqueue(object : Callback<ResponseMessage> {
            override fun onResponse(
                call: Call<ResponseMessage>,
                response: Response<ResponseMessage>
            ) {
                loader?.dismiss()
                // The server message is shown whether or not the save succeeded.
                showSnackBar(response.body()?.msg.toString())
                // Only code 1 counts as a saved submission, and it is followed by `logout` with
                // the host activity.
                if (response.body() != null && response.body()!!.code == 1) {
                    logout(ctx)
                }
            }

            // The screen stays open on failure, so the answers already entered remain available
            // for another attempt.
            override fun onFailure(call: Call<ResponseMessage>, t: Throwable) {
                loader?.dismiss()
                if (netNotConnected()) {
                    showSnackBar(getString(R.string.no_internet))
                } else {
                    showSnackBar(t.message.toString())
                }
            }
        })
    }

}
