// Stand-in for vivo's IPushActionListener (vivo push SDK, served by no public Maven registry): the
// result of PushClient.turnOnPush, 0 on success.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
