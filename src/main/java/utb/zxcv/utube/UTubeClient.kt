/*
 * Sets up the NewPipe extractor with a downloader built from the user agent and stored cookies,
 * and exposes one shared client and server through the companion object. The companion holds the
 * state that init fills in: it registers the downloader with NewPipe, stores the YouTube service
 * id, then creates the server. Callers must run init before getServer.
 */
package utb.zxcv.utube

import android.content.Context
import androidx.preference.PreferenceManager
import org.schabi.newpipe.extractor.NewPipe
import org.schabi.newpipe.extractor.ServiceList
import org.schabi.newpipe.extractor.downloader.Downloader

class UTubeClient(val ua: String) {

    companion object {

        /**
         * -1 marks the id as unset, and checkServer rejects it until init stores the real one.
         */
        var SERVICE_ID = -1;

        var USER_AGENT = "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:43.0) Gecko/20100101 Firefox/43.0"

        /**
         * The client is built on first access with whatever USER_AGENT holds at that moment, so
         * later changes to USER_AGENT never reach it.
         */
        val client: UTubeClient by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            UTubeClient(USER_AGENT)
        }

        lateinit var uTubeServer: UTubeServer

        fun init(context: Context) {
            client.init(context)
        }

        fun getServer(): UTubeServer {
            checkServer()
            return uTubeServer
        }

        // Requires init() to have run and set both the server and the service id
        fun checkServer() {
            if (!::uTubeServer.isInitialized) {
                throw IllegalArgumentException("not init")
            }
            if (SERVICE_ID == -1) {
                throw IllegalArgumentException("serviceId is -1")
            }
        }
    }

    fun init(context: Context) {
        // NewPipe gets its downloader before the service id and server are set.
        NewPipe.init(getDownloader(context))
        SERVICE_ID = ServiceList.YouTube.serviceId
        uTubeServer = UTubeServer()
    }


    fun getDownloader(context: Context): Downloader {
        val downloader = DownloaderImpl.init(null, ua)
        setCookiesToDownloader(downloader, context)
        return downloader
    }

    fun setCookiesToDownloader(downloader: DownloaderImpl, context: Context) {
        downloader.setCookie(
            "recaptcha_cookies",
            PreferenceManager.getDefaultSharedPreferences(context)
                .getString("recaptcha_cookies_key", "")
        )

        downloader.updateYoutubeRestrictedModeCookies(context)
    }

}
