/*
 * Restricts sending in a team chat to teams the current user belongs to, using the Team object
 * that a host supplies through setTeam.
 */
package com.obratro.uikit.session.fragment;

import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.netease.nimlib.sdk.team.model.Team;
import com.obratro.im.msg.TIMessage;
import com.obratro.uikit.R;

public class TeamMessageFragment extends MessageFragment {

    private Team team;

    @Override
    public boolean isAllowSendMessage(final TIMessage message) {
        // Until setTeam is called, team is null and every send is refused with a toast, which is
        // also reported to VdsAgent.
        if (team == null || !team.isMyTeam()) {
            Toast toast = Toast.makeText(getActivity(), R.string.im_team_send_message_not_allow, Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            return false;
        }

        return true;
    }

    /**
     * 设置群对象
     *
     * @param team
     */
    public void setTeam(Team team) {
        this.team = team;
    }
}
