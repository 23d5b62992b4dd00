/*
 * Subclasses the Vivo push SDK receiver without adding any behavior.
 */
package com.evrovik.push

import com.vivo.push.sdk.OpenClientPushMessageReceiver

class VivoMessageReceiver : OpenClientPushMessageReceiver() {
}
