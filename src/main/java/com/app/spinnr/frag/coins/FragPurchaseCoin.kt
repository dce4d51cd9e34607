/*
 * Loads six coin packs from Google Play Billing and lets the user buy one, then credits the coins
 * on the server. The view is built once; setup links the adapter to the shared lists and then
 * connects billing, or fills json from the offline cache instead. When the connection is ready,
 * the product query fills data in sorted order. A tap asks for confirmation, opens the billing
 * flow, consumes the finished purchase and then calls updateCoin. The shared state is data, item
 * and loader, and their order matters: item holds a product ID after the purchase, then
 * purchaseItem swaps in the product's name.
 */
package com.app.spinnr.frag.coins

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.app.spinnr.R
import com.app.spinnr.act.ActHome
import com.app.spinnr.adapter.PurchaseCoinAdapter
import com.app.spinnr.databinding.FragPurchaseCoinBinding
import com.app.spinnr.listener.FragListener
import com.app.spinnr.listener.ItemSelectListener
import com.app.spinnr.model.ProfileModel
import com.app.spinnr.service.ApiClient
import com.app.spinnr.service.ResponseBean
import com.app.spinnr.util.Loader
import com.app.spinnr.util.Preference
import com.app.spinnr.util.netNotConnected
import com.app.spinnr.util.postDelayed
import com.app.spinnr.util.showLoader
import com.app.spinnr.util.showOptionMessage
import com.app.spinnr.util.showSnackBar
import java.util.Collections
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The hosting activity must be ActHome, because ctx is cast to it for changing the UI, going back
 * and refreshing credits.
 */
class FragPurchaseCoin(private val listener : FragListener) : Fragment() {

    /**
     * Set on the first onCreateView so a recreated view reuses the same binding and never starts a
     * second billing connection.
     */
    private var loaded = false
    private lateinit var binding: FragPurchaseCoinBinding
    private lateinit var ctx: Context
    private lateinit var billingClient: BillingClient
    private lateinit var adapter: PurchaseCoinAdapter
    /**
     * Filled only by the product query; adapter positions index into it, and processProduct and
     * purchaseItem read it.
     */
    private val data : MutableList<ProductDetails> = mutableListOf()
    /**
     * Filled only on the offline path, from the cached names and prices.
     */
    private val json : MutableList<JSONObject> = mutableListOf()
    private var loader : Loader?= null
    /**
     * Debounce flag that blocks a second tap for 500 ms.
     */
    private var itemSelect = false
    /**
     * Holds the purchased product ID until purchaseItem replaces it with the matching product
     * name.
     */
    private var item = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        if (loaded) {
            return binding.root
        }

        loaded = true

        ctx = requireActivity()
        binding = FragPurchaseCoinBinding.inflate(inflater, container, false)
        (ctx as ActHome).changeUi(this)
        setup()
        return binding.root
    }

    private fun setup() {
        binding.back.setOnClickListener {
            (ctx as ActHome).backPress()
        }

        // The adapter gets the same list objects, so later additions to data or json appear after
        // a notify call.
        adapter = PurchaseCoinAdapter(layoutInflater, data, json, purchaseSelectListener)
        binding.rv.adapter = adapter

        setupBilling()
    }

    private fun setupBilling() {
        if (netNotConnected()) {
            showSnackBar(getString(R.string.no_internet))
            // billingClient stays uninitialized on this path, which is why onDestroy wraps
            // endConnection in a try/catch.
            takeLocalData()
            adapter.notifyDataSetChanged()
            return
        }

        billingClient = BillingClient.newBuilder(ctx)
            .enablePendingPurchases()
            .setListener(purchaseUpdateListener)
            .build()

        // The loader stays up until the product query answers, or until a purchase step fails or
        // finishes.
        loader = showLoader()

        postDelayed({
            billingClient.startConnection(billingClientStateListener)
        }, 250)
    }

    override fun onDestroy() {
        try {
            billingClient.endConnection()
        } catch (_ : Exception) { }

        super.onDestroy()
    }

    private val billingClientStateListener = object : BillingClientStateListener {
        override fun onBillingServiceDisconnected() {
            Log.e("423u5", "Billing disconnected")
        }

        override fun onBillingSetupFinished(billingResult: BillingResult) {
            Log.e("423u5", "Billing Finished " + billingResult.debugMessage)
            // The product query runs whatever the setup result code is.
            getData()
        }

    }

    private fun getData() {
        val array = mutableListOf(
            "purchase_10_coins",
            "purchase_50_coins",
            "purchase_100_coins",
            "purchase_150_coins",
            "purchase_200_coins",
            "purchase_300_coins")

        val testData = mutableListOf<QueryProductDetailsParams.Product>()
        array.forEach {
            testData.add(QueryProductDetailsParams.Product
                .newBuilder()
                .setProductId(it)
                .setProductType(BillingClient.ProductType.INAPP)
                .build())
        }

        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(testData)
            .build()

        billingClient.queryProductDetailsAsync(params, productDetailsListener)
    }

    private val productDetailsListener = ProductDetailsResponseListener { billingResult, productList ->
        loader?.dismiss()

        val temp = mutableListOf<ProductDetails>()
        // On an error or an empty list, temp stays empty and no rows are inserted.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && productList.isNotEmpty()) {
            temp.addAll(productList)

            // Sort the products by the coin amount found in their names
            for (i in 0..<temp.size) {
                for (j in i + 1..<temp.size) {
                    // The larger amounts are checked first because "150" also contains "50". A
                    // name with no listed amount, such as a 10-coin pack, scores 0 and sorts
                    // first. For each i, any later item with a smaller score is swapped in, so
                    // [200, 50, 100] becomes [50, 200, 100] and then [50, 100, 200].
                    val code1 = if (temp[i].name.contains("300")) 300
                    else if (temp[i].name.contains("200")) 200
                    else if (temp[i].name.contains("150")) 150
                    else if (temp[i].name.contains("100")) 100
                    else if (temp[i].name.contains("50")) 50
                    else 0

                    val code2 = if (temp[j].name.contains("300")) 300
                    else if (temp[j].name.contains("200")) 200
                    else if (temp[j].name.contains("150")) 150
                    else if (temp[j].name.contains("100")) 100
                    else if (temp[j].name.contains("50")) 50
                    else 0

                    if (code2 < code1) {
                        Collections.swap(temp, i, j)
                    }
                }
            }
        }

        // Posting to the RecyclerView moves the list change and the notify call onto the main
        // thread.
        binding.rv.post {
            data.addAll(temp)

            saveLocalData()

            adapter.notifyItemRangeInserted(0, temp.size)
        }
    }

    private val purchaseUpdateListener = PurchasesUpdatedListener { billingResult, purchases ->
        Log.e("423u5", "Purchase listener " + billingResult.responseCode + " // " + purchases)

        // Any non-OK result, such as the user cancelling, ends the flow with a message and no
        // consume.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK || purchases == null) {
            loader?.dismiss()
            showSnackBar("Purchase not complete")
            return@PurchasesUpdatedListener
        }

        // Only the first completed purchase is consumed
        for (purchase in purchases) {
            // Pending or unspecified purchases are skipped and stay unconsumed.
            if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) continue

            val params = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()

            item = purchase.products.first() ?: ""
            // Consuming makes the one-time product purchasable again; crediting happens only after
            // the consume succeeds.
            billingClient.consumeAsync(params, consumeListener)
            return@PurchasesUpdatedListener
        }
    }

    private val consumeListener = ConsumeResponseListener { billingResult, purchaseToken ->
        Log.e("423u5", "Consume listener " + billingResult.debugMessage + " // " + purchaseToken + " // " + billingResult.responseCode)

        // If the consume fails, the loader closes silently and no coins are credited.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            loader?.dismiss()
            return@ConsumeResponseListener
        }

        purchaseItem()
    }

    /**
     * position must be a valid index into data, so only rows built from queried products can start
     * a purchase.
     */
    private fun processProduct(position: Int) {
        loader = showLoader()
        val list = mutableListOf(
            BillingFlowParams.ProductDetailsParams
                .newBuilder()
                .setProductDetails(data[position])
                .build())

        val params = BillingFlowParams
            .newBuilder()
            .setProductDetailsParamsList(list)
            .build()

        billingClient.launchBillingFlow(requireActivity(), params)
    }

    private fun purchaseItem() {
        // Maps the stored product ID to its display name; if nothing matches, item keeps the ID.
        // The amount is still parsed from the ID, for example "purchase_150_coins" gives "150".
        for (product in data) {
            if (product.productId == item) {
                item = product.name
                break
            }
        }

        if (netNotConnected()) {
            showSnackBar(getString(R.string.no_internet))
            return
        }

        // Coin amount and its matching code are derived from the product name
        val call = ApiClient.getClient().updateCoin(
            Preference.preferenceInstance.readString("username"),
            Preference.preferenceInstance.readString("guid"),
            if (item.contains("300")) "300"
            else if (item.contains("200")) "200"
            else if (item.contains("150")) "150"
            else if (item.contains("100")) "100"
            else if (item.contains("50")) "50"
            else "10",
            if (item.contains("300")) "205"
            else if (item.contains("200")) "204"
            else if (item.contains("150")) "203"
            else if (item.contains("100")) "202"
            else if (item.contains("50")) "201"
            else "200",
            item, item, "purchased")

        call.enqueue(object : Callback<ResponseBean<ProfileModel>> {
            override fun onResponse(call: Call<ResponseBean<ProfileModel>>, response: Response<ResponseBean<ProfileModel>>) {
                loader?.dismiss()
                val data = response.body()
                // Only code 0 counts as success. Credits are then refreshed, the caller is told to
                // refresh, and a back click leaves this screen.
                if (data != null && data.code == 0) {
                    (ctx as ActHome).getCredApi(listener)
                    listener.onFragResponse("result", "refresh")
                    binding.back.performClick()
                } else {
                    this@FragPurchaseCoin.showSnackBar(response.body()?.msg.toString())
                }
            }

            override fun onFailure(call: Call<ResponseBean<ProfileModel>>, t: Throwable) {
                loader?.dismiss()
                this@FragPurchaseCoin.showSnackBar(t.message.toString())
            }

        })
    }

    /**
     * Stores each product's name and formatted price under "purchase_coin_data", which
     * takeLocalData reads when the device is offline.
     */
    private fun saveLocalData() {
        val array = JSONArray()
        data.forEach {
            val obj = JSONObject()
            obj.put("name", it.name)
            obj.put("price", it.oneTimePurchaseOfferDetails?.formattedPrice)

            array.put(obj)
        }

        Preference.preferenceInstance.writeString("purchase_coin_data", array.toString())
    }

    private fun takeLocalData() {
        val str = Preference.preferenceInstance.readString("purchase_coin_data")
        // If nothing has been cached, json stays empty and the list shows no rows.
        if (str.isEmpty()) return

        val array = JSONArray(str)
        for (i in 0..<array.length()) {
            json.add(array.getJSONObject(i))
        }
    }

    /**
     * Exposes the listener passed to the constructor.
     */
    fun getListener(): FragListener = listener

    private val purchaseSelectListener = ItemSelectListener {
        if (netNotConnected()) {
            showSnackBar(getString(R.string.no_internet))
            return@ItemSelectListener
        }

        // Taps inside the 500 ms window are ignored, so a double tap cannot open two dialogs.
        if (itemSelect) {
            return@ItemSelectListener
        }

        itemSelect = true
        postDelayed({itemSelect = false}, 500)

        // Only "Purchase" is lowercased, so a name like "Purchase 50 Coins" reads "Do you want to
        // purchase 50 Coins". "Buy" starts the billing flow for that row.
        showOptionMessage(
            "Do you want to " + data[it].name.replace("Purchase", "purchase"),
            "Cancel", "Buy") {
                processProduct(it)
            }
    }
}
