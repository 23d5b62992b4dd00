/*
 * Wraps a deep-link Uri as a router destination whose data holds it under "uri".
 */
package com.evrovik.base.router

import android.net.Uri
import org.json.JSONObject

class DeepLinkRouterDestination(val deepLink: Uri, override val name: String) :
    RouterDestination(RouterDestinationType.DEEPLINK, name,
        JSONObject().put("uri", deepLink.toString()))
