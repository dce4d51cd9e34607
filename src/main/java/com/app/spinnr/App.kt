/*
 * Sets up app-wide services when the process starts and offers shared helpers through the
 * companion object. onCreate stores the application context in appContext, which the download,
 * tooltip, connectivity, string and Glide helpers all read, so they can run only after onCreate.
 * Billing runs as a chain: billingSetup connects, setup completion calls getData to query six coin
 * products, and the details listener sorts them by amount, writes their name and price as JSON
 * under purchase_coin_data, then ends the connection. The server's moderation words are loaded at
 * start into the shared words list and joined into the regex string, with retries on failure.
 * Tooltip progress and a 24-hour timer are kept in preferences.
 */
package com.app.spinnr

import android.app.DownloadManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.Uri
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.fragment.app.Fragment
import androidx.multidex.MultiDexApplication
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.app.spinnr.R
import com.app.spinnr.databinding.TooltipLayoutBinding
import com.app.spinnr.frag.squad.SquadRepo
import com.app.spinnr.helper.Constant
import com.app.spinnr.listener.CompleteListener
import com.app.spinnr.service.ApiClient
import com.app.spinnr.service.ResponseListBean
import com.app.spinnr.util.Preference
import com.app.spinnr.util.Preference.Companion.getPreferenceInstance
import com.app.spinnr.util.postDelayed
import com.app.spinnr.util.showOptionDialog
import com.app.spinnr.util.showSnackBar
import com.appsflyer.AppsFlyerLib
import com.appsflyer.attribution.AppsFlyerRequestListener
import com.bumptech.glide.Glide
import com.google.firebase.appcheck.ktx.appCheck
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory
import com.google.firebase.ktx.Firebase
import com.google.firebase.ktx.initialize
import com.google.gson.JsonElement
import dev.leonardpark.emoji.EmojiManager
import dev.leonardpark.emoji.ios.IosEmojiProvider
import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip
import java.io.File
import java.net.InetAddress
import java.util.Collections
import java.util.HashMap
import org.apache.commons.net.ntp.NTPUDPClient
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class App : MultiDexApplication() {
	/**
	 * Assigned only in billingSetup, so getData and the details listener depend on billingSetup
	 * having run first.
	 */
	private lateinit var billingClient: BillingClient

	/**
	 * Setup completion is what starts the product query in getData.
	 */
	private val billingClientStateListener = object : BillingClientStateListener {
		override fun onBillingServiceDisconnected() {
			Log.e("", "Billing disconnected")
		}

		override fun onBillingSetupFinished(billingResult: BillingResult) {
			Log.e("", "Billing Finished ${billingResult.debugMessage}")
			getData()
		}
	}

	fun billingSetup() {
		// The purchase listener does nothing because this client only reads product details. Each
		// call to billingSetup builds a new client, since the previous one is ended after its
		// query.
		billingClient = BillingClient.newBuilder(this).enablePendingPurchases()
			.setListener { _, _ -> }
			.build()
		billingClient.startConnection(billingClientStateListener)
	}

	private fun getData() {
		val productIdList = mutableListOf(
			"purchase_10_coins", "purchase_50_coins", "purchase_100_coins",
			"purchase_150_coins", "purchase_200_coins", "purchase_300_coins"
		)
		val productList = mutableListOf<QueryProductDetailsParams.Product>()
		// Each id becomes an INAPP product entry in the same order as the id list.
		productIdList.forEach {
			val product = QueryProductDetailsParams.Product.newBuilder()
				.setProductId(it)
				.setProductType(BillingClient.ProductType.INAPP)
				.build()
			productList.add(product)
		}

		val params: QueryProductDetailsParams =
			QueryProductDetailsParams.newBuilder().setProductList(productList).build()
		billingClient.queryProductDetailsAsync(params, productDetailsListener)
	}

	private val productDetailsListener =
		ProductDetailsResponseListener { billingResult, productDetailsList ->
			val purchaseList = JSONArray()
			// The results are copied into a mutable list so they can be reordered before saving.
			val dummyList: MutableList<ProductDetails> = arrayListOf()
			dummyList.addAll(productDetailsList)
			// For each pair i < j, j is swapped into i when its amount is smaller, so position i
			// ends up holding the smallest remaining amount and the list sorts in ascending order.
			// Names such as "200 Coins", "50 Coins" and "150 Coins" end up as 50, 150, 200.
			for (i in dummyList.indices) {
				for (j in i + 1 until dummyList.size) {
					// The amount is read from the product's display name. Branch order matters
					// because "150" contains "50": checking 150 first maps "150 Coins" to 150, not
					// 50. A name with none of these numbers maps to 0 and sorts to the front.
					val count1 = when {
						dummyList[i].name.contains("300") -> 300
						dummyList[i].name.contains("200") -> 200
						dummyList[i].name.contains("150") -> 150
						dummyList[i].name.contains("100") -> 100
						dummyList[i].name.contains("50") -> 50
						else -> 0
					}
					val count2 = when {
						dummyList[j].name.contains("300") -> 300
						dummyList[j].name.contains("200") -> 200
						dummyList[j].name.contains("150") -> 150
						dummyList[j].name.contains("100") -> 100
						dummyList[j].name.contains("50") -> 50
						else -> 0
					}
					if (count2 < count1) {
						Collections.swap(dummyList, i, j)
					}
				}
			}
			// Each product becomes an object with name and price. When there are no one-time offer
			// details, the price is null and org.json leaves the key out.
			dummyList.forEach {
				val obj = JSONObject()
				obj.put(
					"name", it.name
				)
				obj.put(
					"price",
					it.oneTimePurchaseOfferDetails?.formattedPrice
				)
				purchaseList.put(obj)
				// The preference is rewritten after every element with the array built so far, so
				// the last write holds the complete sorted list.
				Preference.getPreferenceInstance().writeString(
					"purchase_coin_data", purchaseList.toString()
				)
			}
			// The connection is released after this single query, so the client cannot be reused
			// without another billingSetup.
			billingClient.endConnection()
		}

	override fun onCreate() {
		super.onCreate()
		// This must come first, because the AppsFlyer start call, clearGlide and every companion
		// helper read appContext.
		appContext = this.applicationContext
		// The Preference object is built before any getPreferenceInstance call below.
		Preference(this)
		Firebase.initialize(this)
		val firebaseAppCheck = Firebase.appCheck
		firebaseAppCheck.installAppCheckProviderFactory(
			PlayIntegrityAppCheckProviderFactory.getInstance()
		)
		AppsFlyerLib.getInstance().init(Constant.APPS_FLYER, null, this)
		AppsFlyerLib.getInstance().start(appContext, Constant.APPS_FLYER, AppsFlyerStartListener())
		// Runs only while isNotFirstRun is missing or false, so the default theme is written just
		// once per install.
		if (!getPreferenceInstance().readBoolean("isNotFirstRun", false)) {
			getPreferenceInstance().writeString("appTheme", "systemDefault")
			getPreferenceInstance().writeBoolean("isNotFirstRun", true)
		}
		// The cache subfolders are created only when they are missing; the mkdirs result is
		// logged.
		val profilePath = appContext.cacheDir.path + "/profiles/"
		val videoPath = appContext.cacheDir.path + "/videos/"
		if (!File(profilePath).exists())
			Log.i("", "Create profile path: $profilePath : ${File(profilePath).mkdirs()}")
		if (!File(videoPath).exists())
			Log.i("", "Create profile path: $videoPath : ${File(videoPath).mkdirs()}")
		EmojiManager.install(IosEmojiProvider())
		// Gives signature a new value and empties Glide's memory cache at every process start.
		clearGlide()
		updateBasicInfo()
		SquadRepo.start()
	}

	/**
	 * Fetches the moderation word list and rebuilds the shared words list and regex from it.
	 */
	fun updateBasicInfo() {
		ApiClient.client2.moderate_text()
			.enqueue(object : Callback<ResponseListBean<JsonElement>> {
				override fun onResponse(
					call: Call<ResponseListBean<JsonElement>>,
					response: Response<ResponseListBean<JsonElement>>
				) {
					// A missing body is treated as an empty list, so regex is recomputed from
					// whatever words already holds.
					val filterWords = response.body()?.bad_words ?: arrayListOf()
					for (i in filterWords) {
						words.add("$i")
					}
					words.addAll(filterWords)
					// Rebuilt from the whole words list. Each word is prefixed with "|" and the
					// first character is then dropped: ["a","b"] gives "|a|b", then "a|b". An
					// empty list leaves "". The words are not escaped, so regex metacharacters
					// inside a word act as syntax.
					regex = ""
					for (word in words) regex += "|$word"
					if (regex.isNotEmpty()) regex = regex.substring(startIndex = 1)
				}

				override fun onFailure(call: Call<ResponseListBean<JsonElement>>, t: Throwable) {
					// Retries after 100 ms on every failure, with no attempt limit.
					postDelayed({ updateBasicInfo() }, 100L)
				}
			})
	}

	data class SaveRestrictWordsBody(val guid: String, val username: String, val words: List<String>)

	data class GetAppVersionBody(val devicetype: String)
	data class GetAppVersionResponse(
		val code: String, val msg: String, val version: String
	)

	/**
	 * Sends the given words along with the stored guid and username, and leaves the reply to
	 * AddBadWordsCallback.
	 */
	fun addBadWords(vararg words: String) {
		ApiClient.client.saveRestrictedWords(
			SaveRestrictWordsBody(
				getPreferenceInstance().readString("guid"),
				getPreferenceInstance().readString("username"), words.asList()
			)
		).enqueue(AddBadWordsCallback())
	}

	override fun onTerminate() {
		Preference.getPreferenceInstance().writeBoolean("", false);
		super.onTerminate();
	}

	companion object {
		/**
		 * Set in onCreate. Reading it earlier throws UninitializedPropertyAccessException.
		 */
		lateinit var appContext: Context
		/**
		 * Starts at class load and gets a new millisecond value every time clearGlide runs.
		 */
		var signature = System.currentTimeMillis()

		/**
		 * Shared mutable state, filled only by updateBasicInfo in the code shown.
		 */
		var words: MutableList<String> = arrayListOf()
		var regex: String = ""

		fun clearGlide() {
			this.signature = System.currentTimeMillis()
			Glide.get(appContext).clearMemory()
		}

		/**
		 * A fixed local list, kept apart from the server-provided words list.
		 */
		var badWords = arrayOf(
			"anal", "barf", "bitch", "blowjob", "boob", "butt", "chink", "clit", "cock",
			"crap", "cunt", "date", "dating", "dick", "dildo", "fuck", "fucker",
			"homo", "horny", "jerkoff", "kink", "kkk", "kyke", "lesbian", "motherfucker",
			"negro", "nigga", "niggas", "nigger", "niggers", "niggle", "niglet",
			"penis", "puss", "pussy", "queer", "rape", "retard", "shit", "skank", "slut", "sperm",
			"turd", "vagina", "whore", "xxx", "spinnr"
		)

		/**
		 * 24 × 60 × 60 × 1000 = 86,400,000 ms, which is one day.
		 */
		const val NEXT_TOOLTIP = 24 * 60 * 60 * 1000
		/**
		 * Holds the tooltip on screen, if any, so that only one is shown at a time.
		 */
		var kTooltip: SimpleTooltip? = null

		// UTF-8 tooltip titles mapped to the descriptions shown once the first 24 hours have passed
		val after24hrTooltip: MutableMap<ByteArray, ByteArray> = mutableMapOf(
			byteArrayOf() to byteArrayOf(), byteArrayOf() to byteArrayOf(),
			byteArrayOf() to byteArrayOf(), byteArrayOf() to byteArrayOf(),
			byteArrayOf() to byteArrayOf(), byteArrayOf() to byteArrayOf(),
			byteArrayOf() to byteArrayOf(), byteArrayOf() to byteArrayOf(),
			byteArrayOf() to byteArrayOf(), byteArrayOf() to byteArrayOf(),
			byteArrayOf() to byteArrayOf(), byteArrayOf() to byteArrayOf(),
			byteArrayOf() to byteArrayOf(), byteArrayOf() to byteArrayOf(),
			byteArrayOf() to byteArrayOf(), byteArrayOf() to byteArrayOf(),
			byteArrayOf() to byteArrayOf(), byteArrayOf() to byteArrayOf(),
			byteArrayOf() to byteArrayOf(), byteArrayOf() to byteArrayOf(),
			byteArrayOf() to byteArrayOf(), byteArrayOf() to byteArrayOf(),
			byteArrayOf() to byteArrayOf(), byteArrayOf() to byteArrayOf(),
			byteArrayOf() to byteArrayOf(), byteArrayOf() to byteArrayOf(),
			byteArrayOf() to byteArrayOf(), byteArrayOf() to byteArrayOf(),
			byteArrayOf() to byteArrayOf(), byteArrayOf() to byteArrayOf(),
			byteArrayOf() to byteArrayOf(), byteArrayOf() to byteArrayOf(),
			byteArrayOf() to byteArrayOf(), byteArrayOf() to byteArrayOf(),
			byteArrayOf() to byteArrayOf(), byteArrayOf() to byteArrayOf(),
			byteArrayOf() to byteArrayOf(), byteArrayOf() to byteArrayOf(),
			byteArrayOf() to byteArrayOf(), byteArrayOf() to byteArrayOf(),
			byteArrayOf() to byteArrayOf(), byteArrayOf() to byteArrayOf(),
			byteArrayOf() to byteArrayOf(), byteArrayOf() to byteArrayOf(),
			byteArrayOf() to byteArrayOf(), byteArrayOf() to byteArrayOf(),
			byteArrayOf() to byteArrayOf(), byteArrayOf() to byteArrayOf(),
			byteArrayOf() to byteArrayOf(), byteArrayOf() to byteArrayOf(),
			byteArrayOf() to byteArrayOf(), byteArrayOf() to byteArrayOf(),
			byteArrayOf() to byteArrayOf(), byteArrayOf() to byteArrayOf(),
			byteArrayOf() to byteArrayOf(), byteArrayOf() to byteArrayOf()
		)

		/**
		 * Blocks on an NTP query over UDP with a 30-second timeout. Any exception, including a
		 * failed host lookup, falls back to the device clock, so a millisecond epoch value is
		 * always returned. The client is closed on both paths.
		 */
		fun getUtcTime(): Long {
			val sntpClient = NTPUDPClient()
			var now: Long

			try {
				sntpClient.defaultTimeout = 30_000
				val info = sntpClient.getTime(InetAddress.getByName("time.windows.com"))
				now = info.message.transmitTimeStamp.time
			} catch (e: Exception) {
				now = System.currentTimeMillis()
			} finally {
				sntpClient.close()
			}
			return now
		}


		fun downloadFile(
			ctx: Context?, uri: String, type: String
		) {
			// Addresses that do not start with "http" are silently ignored.
			if (!uri.startsWith("http")) return
			var ext = type
			val downloadManager =
				appContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
			val folder = "${
				Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath
			}/${getStr(R.string.app_name)}"
			if (!File(folder).exists()) File(folder).mkdirs()
			// The "jpeg" type becomes "png" when the address contains ".png". Any other type is
			// used as the extension unchanged.
			if (ext == "jpeg") ext = if (uri.contains(".png")) "png" else "jpeg"
			// Naming the file by the current millisecond keeps names distinct from one download to
			// the next, and any file with the same name is deleted.
			val photoFile = File("$folder/${System.currentTimeMillis()}.$ext")
			if (photoFile.exists()) {
				photoFile.delete()
			}
			val downloadRequest = DownloadManager.Request(Uri.parse(uri))
				.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
				.setVisibleInDownloadsUi(true).setDestinationUri(Uri.fromFile(photoFile))
				.setTitle(getStr(R.string.app_name)).setDescription("Downloading...")
				.setRequiresCharging(false).setAllowedOverMetered(true).setAllowedOverRoaming(true)
			// DownloadManager runs the download asynchronously; the snackbar appears only when a
			// context is given.
			downloadManager.enqueue(downloadRequest)
			ctx?.showSnackBar("We will notify you as soon as the download is finished.")
		}


		/**
		 * The flag is cleared before dismiss so that the onDismissListener in tooltip does not
		 * call complete a second time for a dismissal made here.
		 */
		fun dismissTooltip() {
			shouldShowNextTooltip = false
			kTooltip?.dismiss()
			kTooltip = null
		}

		/**
		 * Shows one step of a tooltip chain. Every path out of it either calls complete or leaves
		 * that to the buttons or the dismiss listener, so the caller can move on to the next step.
		 */
		fun tooltip(
			title: String,
			desc: String,
			view: View,
			isLast: Boolean = false,
			complete: CompleteListener
		) {
			// The default of now means that, while no time has been stored, the 24-hour check
			// below cannot pass.
			val tooltip_time: Long = Preference.getPreferenceInstance()
				.readLong("tooltip_time", System.currentTimeMillis())
			val tooltip_next: Boolean = Preference.getPreferenceInstance()
				.readBoolean("tooltip_next", true)
			// Once the 24 hours have passed, the shown titles and the hide flag are reset. Setting
			// tooltip_next to false makes this reset happen only once.
			if (tooltip_time + NEXT_TOOLTIP < System.currentTimeMillis() && tooltip_next) {
				getPreferenceInstance().writeString("tooltip_new", "[]")
				getPreferenceInstance().writeBoolean("tooltip_next", false)
				getPreferenceInstance().writeBoolean("tooltip_hide", false)
			}
			val tooltip_new: JSONArray = JSONArray(
				Preference.getPreferenceInstance().readString("tooltip_new", "[]")
			)
			// A title already shown, or tooltips turned off, skips the display and calls complete
			// straight away so the chain continues.
			for (i in 0 until tooltip_new.length()) {
				if (tooltip_new.getString(i) == title || Preference.getPreferenceInstance()
						.readBoolean("tooltip_hide")
				) {
					dismissTooltip()
					complete.onComplete()
					return
				}
			}
			// The title is saved as shown before it is displayed, so it will not appear again even
			// if the user never taps Next.
			tooltip_new.put(title)
			Preference.getPreferenceInstance().writeString("tooltip_new", tooltip_new.toString())
			val binding = TooltipLayoutBinding.inflate(
				LayoutInflater.from(
					view.context
				), null, false
			)
			binding.title.text = title
			// The first "Scroll Up!" tooltip starts the 24-hour timer and marks it as started.
			if (title == "Scroll Up!" && !Preference.getPreferenceInstance()
					.readBoolean("tooltip_new_update")
			) {
				Preference.getPreferenceInstance()
					.writeLong("tooltip_time", System.currentTimeMillis())
				Preference.getPreferenceInstance().writeBoolean("tooltip_new_update", true)
			}
			// After the timer runs out, the description comes from after24hrTooltip instead of
			// desc. If no key matches the title, desc is not applied.
			if (Preference.getPreferenceInstance()
					.readBoolean("tooltip_new_update") && Preference.getPreferenceInstance()
					.readLong("tooltip_time") + NEXT_TOOLTIP < System.currentTimeMillis()
			) {
				val runtimeMap = mutableMapOf<ByteArray, ByteArray>()
				// ByteArray keys compare by identity, so a direct map lookup would never match;
				// the entries are scanned with contentEquals on the title's UTF-8 bytes instead.
				after24hrTooltip.forEach { if (title.toByteArray().contentEquals(it.key)) runtimeMap[it.key] = it.value }
				runtimeMap.forEach { binding.desc.text = String(it.value, Charsets.UTF_8) }
			} else binding.desc.text = desc
			binding.info.setOnClickListener {
				dismissTooltip()
				view.context.showOptionDialog(
					"Turn off tooltips",
					"Would you like to turn off the tooltips? You can always turn them back on in the settings screen.",
					"",
					"Yes"
				) {
					// A result of 1 turns tooltips off and ends the chain; any other result
					// continues it.
					if (it == 1) {
						Preference.getPreferenceInstance().writeBoolean("tooltip_hide", true)
					} else complete.onComplete()
				}
			}
			// The last step in a chain hides Next.
			binding.next.visibility = if (isLast) View.GONE else View.VISIBLE
			binding.next.setOnClickListener {
				dismissTooltip()
				complete.onComplete()
			}
			// Any earlier tooltip is closed, and the flag cleared, before the new one is built.
			dismissTooltip()
			kTooltip = SimpleTooltip.Builder(appContext)
				.anchorView(view).contentView(binding.root, MATCH_PARENT)
				.dismissOnInsideTouch(false).margin(0f).onDismissListener {
					// Dismissals made through dismissTooltip have cleared this flag. Any other
					// dismissal, with the flag still true, moves on to the next step.
					if (shouldShowNextTooltip) {
						complete.onComplete()
					}
				}.arrowDrawable(R.drawable.a_tooltip_arrow).build()
			// Set back to true after the dismissTooltip call above cleared it.
			shouldShowNextTooltip = true
			kTooltip?.show()
		}

		var shouldShowNextTooltip = true


		fun getStr(id: Int): String {
			return appContext.getString(id)
		}

		fun saveFile(file: String) {}

		/**
		 * Returns true, meaning offline, when there is no active network, no capabilities, none of
		 * the four listed transports, or any exception. It returns false only for an active
		 * network on Wi-Fi, cellular, Ethernet or Bluetooth.
		 */
		fun netNotConnected(): Boolean {
			return try {
				val cContext = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
				val activeNetwork = cContext.activeNetwork ?: return true
				val networkCapabilities = cContext.getNetworkCapabilities(activeNetwork) ?: return true
				if (!(networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
							|| networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
							|| networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
							|| networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH))
				) return true
				false
			} catch (e: Exception) {
				e.printStackTrace()
				true
			}
		}


		/**
		 * Every event carries the stored username and the current time in milliseconds.
		 */
		fun appsFlyerEvent(event: String) {
			val eventValues: MutableMap<String, Any?> = HashMap()
			eventValues["customer_user_id"] = Preference.getPreferenceInstance().readString("username")
			eventValues["datetime"] = System.currentTimeMillis()
			val completeListener = AppsFlyerEventListener(event)
			AppsFlyerLib.getInstance()
				.logEvent(appContext, event, eventValues, completeListener)
		}

		fun registerNetworkListener(callback: ConnectivityManager.NetworkCallback) {
			// Matches networks that have internet capability and run over Wi-Fi or cellular.
			val request = NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).addTransportType(
				NetworkCapabilities.TRANSPORT_WIFI
			).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).addTransportType(
				NetworkCapabilities.TRANSPORT_CELLULAR
			).build()
			(appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
				.registerNetworkCallback(request, callback)
		}

		/**
		 * Must receive the same callback object that was registered, or ConnectivityManager throws
		 * IllegalArgumentException.
		 */
		fun unRegisterNetworkListener(callback: ConnectivityManager.NetworkCallback) {
			(appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
				.unregisterNetworkCallback(callback)
		}

		/**
		 * The optional listener is passed to FetchRefDataCallback.
		 */
		fun fetchRefData(listener: CompleteListener? = null) {
			ApiClient.client.getRefData().enqueue(FetchRefDataCallback(listener))
		}

		fun updateCoins() {
			// Sends guid first and then username, which is the reverse of the order earnCoin uses.
			ApiClient.client.getCreds(
				getPreferenceInstance().readString("guid"),
				getPreferenceInstance().readString("username")
			).enqueue(UpdateCoinsCallback())
		}

		/**
		 * Declared as a Fragment extension so that EarnCoinCallback receives the calling fragment
		 * together with the listener.
		 */
		fun Fragment.earnCoin(
			cred: String,
			credId: String,
			description: String,
			name: String,
			type: String,
			complete: CompleteListener
		) {
			ApiClient.client.updateCoin(
				getPreferenceInstance().readString("username"),
				getPreferenceInstance().readString("guid"),
				cred,
				credId,
				description,
				name,
				type
			).enqueue(EarnCoinCallback(this, complete))
		}
	}
}
