/*
 * Lazily builds a single Retrofit client on the activation base URL with Gson conversion, and
 * hands out ActivationAPI proxies created from it.
 */
package ru.mineza.solo7c.network

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import ru.mineza.solo7c.BuildConfig
import ru.mineza.solo7c.network.api.ActivationAPI

object RetrofitClient {

    private fun getClient(): Retrofit {
        retrofit ?: run {
            retrofit = Retrofit.Builder()
                    .baseUrl(BuildConfig.ACTIVATION_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
        }
        return retrofit!!
    }

    fun getCloudRcAPI(): ActivationAPI {
        // Each call creates a new proxy, but the cached Retrofit instance is reused.
        return getClient().create(ActivationAPI::class.java)
    }

    private var retrofit: Retrofit? = null
}
