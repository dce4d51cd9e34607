// Stand-in for Google Play Billing's client (com.android.billingclient:billing 7.1.1: BillingClient,
// QueryProductDetailsParams, BillingFlowParams), which needs the Play Store, absent here. Called
// members only, over the served library's ProductDetails, Purchase, BillingResult and ConsumeParams.
// The store lists its coin products; every purchase flow ends cancelled (unpaid) unless a test
// itself calls payNextPurchase(). Answers come on the main looper.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

class BillingClient private constructor(private val listener: PurchasesUpdatedListener?) {

    object BillingResponseCode {
        const val OK = 0
        const val USER_CANCELED = 1
        const val ITEM_UNAVAILABLE = 4
        const val ITEM_NOT_OWNED = 8
    }

    object ProductType {
        const val INAPP = "inapp"
    }

    class Builder internal constructor() {
        private var listener: PurchasesUpdatedListener? = null

        fun enablePendingPurchases() = this

        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }

        fun build() = BillingClient(listener)
    }

    /**
     * Reports OK at once without reaching any store, while the real client binds to the Play Store
     * service and can fail to connect.
     */
    fun startConnection(listener: BillingClientStateListener) = post { listener.onBillingSetupFinished(result(BillingResponseCode.OK)) }

    /**
     * Does nothing here; the real client closes its service connection, after which its calls
     * fail.
     */
    fun endConnection() {}

    /** The store's products among those asked for, with their names and prices. */
    fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        // Only products in the fixed catalogue are answered, priced in US dollars for every user,
        // while Play answers the app's listed products in the user's currency.
        val found = params.products.filter { it.type == ProductType.INAPP }.mapNotNull { p ->
            catalogue[p.id]?.let { (name, price) ->
                ProductDetails("""{"productId":"${p.id}","type":"inapp","title":"$name","name":"$name","description":"$name",
                    "oneTimePurchaseOfferDetails":{"priceAmountMicros":${(price.toDouble() * 1_000_000).toLong()},"priceCurrencyCode":"USD","formattedPrice":"$$price"}}""")
            }
        }
        post { listener.onProductDetailsResponse(result(BillingResponseCode.OK), found) }
    }

    /** The store's sheet opens; it answers the purchase listener: cancelled, or paid when a test asked for it. */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        // Nothing is drawn over the activity here, while Play shows its purchase screen on it.
        val product = params.products.singleOrNull()?.takeIf { catalogue.containsKey(it.productId) }
            ?: return result(BillingResponseCode.ITEM_UNAVAILABLE)
        val paid = payNext.also { payNext = false }
        post {
            if (!paid) listener?.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null)
            else {
                val token = "token-${++orders}"
                owned += token
                listener?.onPurchasesUpdated(result(BillingResponseCode.OK), listOf(Purchase(
                    """{"orderId":"order-$orders","productId":"${product.productId}","purchaseState":0,"purchaseToken":"$token","quantity":1}""", "")))
            }
        }
        return result(BillingResponseCode.OK)
    }

    /** Consumes a paid purchase once. */
    fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) {
        val code = if (owned.remove(params.purchaseToken)) BillingResponseCode.OK else BillingResponseCode.ITEM_NOT_OWNED
        post { listener.onConsumeResponse(result(code), params.purchaseToken) }
    }

    companion object {
        /** The coin products the store sells: id to name and price in US dollars. */
        private val catalogue = mapOf(
            "purchase_10_coins" to ("Purchase 10 Coins" to "0.99"), "purchase_50_coins" to ("Purchase 50 Coins" to "3.99"),
            "purchase_100_coins" to ("Purchase 100 Coins" to "6.99"), "purchase_150_coins" to ("Purchase 150 Coins" to "9.99"),
            "purchase_200_coins" to ("Purchase 200 Coins" to "12.99"), "purchase_300_coins" to ("Purchase 300 Coins" to "17.99")
        )

        /** Tokens of paid purchases not yet consumed. */
        private val owned = mutableSetOf<String>()
        private var orders = 0
        private var payNext = false

        @JvmStatic
        fun newBuilder(context: Context) = Builder()

        /** For a test only: the next purchase flow ends paid. */
        @JvmStatic
        fun payNextPurchase() {
            payNext = true
        }

        private fun result(code: Int) = BillingResult.newBuilder().setResponseCode(code).build()

        private fun post(action: () -> Unit) {
            Handler(Looper.getMainLooper()).post { action() }
        }
    }
}

class QueryProductDetailsParams private constructor(internal val products: List<Product>) {
    class Builder internal constructor() {
        private var products = listOf<Product>()

        fun setProductList(products: List<Product>) = apply { this.products = products.toList() }

        fun build() = QueryProductDetailsParams(products)
    }

    class Product private constructor(internal val id: String, internal val type: String) {
        class Builder internal constructor() {
            private var id = ""
            private var type = ""

            fun setProductId(id: String) = apply { this.id = id }

            fun setProductType(type: String) = apply { this.type = type }

            fun build() = Product(id, type)
        }

        companion object { @JvmStatic fun newBuilder() = Builder() }
    }

    companion object { @JvmStatic fun newBuilder() = Builder() }
}

class BillingFlowParams private constructor(internal val products: List<ProductDetails>) {
    class Builder internal constructor() {
        private var products = listOf<ProductDetails>()

        fun setProductDetailsParamsList(list: List<ProductDetailsParams>) = apply { products = list.map { it.details } }

        fun build() = BillingFlowParams(products)
    }

    class ProductDetailsParams private constructor(internal val details: ProductDetails) {
        class Builder internal constructor() {
            private var details: ProductDetails? = null

            fun setProductDetails(details: ProductDetails) = apply { this.details = details }

            fun build() = ProductDetailsParams(details!!)
        }

        companion object { @JvmStatic fun newBuilder() = Builder() }
    }

    companion object { @JvmStatic fun newBuilder() = Builder() }
}
