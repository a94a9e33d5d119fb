package ru.mineza.solo7c.network.api

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ActivationAPI {

    /**
     * Asks the server to activate the key on this installation. The outcome is the code in the
     * answer's body.
     */
    @FormUrlEncoded
    @POST("activate")
    suspend fun activateKey(
        @Field("packageName") packageName: String,
        @Field("versionCode") versionCode: Int,
        @Field("installationId") installationId: String,
        @Field("key") key: String,
        @Field("deviceName") deviceName: String,
    ): ActivationResp
}
