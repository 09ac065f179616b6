/*
 * Points the session UI's left and right chat bubble backgrounds at this app's drawables.
 */
package com.obratro.im.config;

import com.telsarel.broker.R;
import com.obratro.uikit.session.SessionCustomization;

public final class IMSessionCustomization extends SessionCustomization {
	public IMSessionCustomization() {
		leftBackground = R.drawable.bg_msg_left;
		rightBackground = R.drawable.bg_msg_right;
	}
}
