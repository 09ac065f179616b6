/*
 * Callbacks MyReceiver invokes for push events: registration id, plus opened, custom and received
 * messages with the broadcast's extras.
 */
package com.kakao.utils;

import android.content.Context;
import android.os.Bundle;

public interface NotifyService {
	public void onGetRegId(Context context, String regId);

	public void onOpenMessage(Context context, Bundle bundle);

	public void onCustomMessage(Context context, Bundle bundle);

	public void onNotifyMessage(Context context, Bundle bundle);
}
