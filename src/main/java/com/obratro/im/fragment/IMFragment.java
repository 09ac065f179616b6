/*
 * Single-chat message screen. The factory puts the target account, a Chat type, the footer flag
 * and a new session customization into the fragment arguments under fixed keys. The action list
 * offers album and camera actions.
 */
package com.obratro.im.fragment;

import android.os.Bundle;

import com.obratro.im.config.IMSessionCustomization;
import com.obratro.im.custom.action.AlbumAction;
import com.obratro.im.custom.action.CameraAction;
import com.obratro.im.msg.TIChatType;
import com.obratro.uikit.session.actions.BaseAction;
import com.obratro.uikit.session.fragment.MessageFragment;

import java.util.ArrayList;
import java.util.List;

public class IMFragment extends MessageFragment {

    public static IMFragment getInstance(String targetId, boolean showFoot) {
        IMFragment fragment = new IMFragment();
        Bundle args = new Bundle();
        args.putString("account", targetId);
        args.putSerializable("type", TIChatType.Chat);
        args.putBoolean("show_foot", showFoot);
        args.putSerializable("customization", new IMSessionCustomization());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected List<BaseAction> getActionList() {
        // Builds a new list on each call, with the album action placed before the camera action.
        List<BaseAction> actions = new ArrayList<>();
        actions.add(new AlbumAction());
        actions.add(new CameraAction());
        return actions;
    }
}
