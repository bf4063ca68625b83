// Stand-in for the Fast Android Networking library, which the registry does not serve.
package com.androidnetworking.error

import okhttp3.Response

/**
 * A failed request: response is the server's answer, or null when none came.
 */
class ANError(val response: Response?, cause: Throwable? = null): Exception(cause)
