/*
 * Supplies one FragmentClubChannel page per channel and passes the channel's columnId as the
 * "channelId" argument. Created fragments are cached in a map keyed by getItemId. That id is the
 * position itself for the first two pages, and the numeric columnId plus 10 for the rest. As a
 * result, the first two cache entries stay tied to their slot, while later ones follow their
 * channel when the list changes. getItemPosition looks a fragment up among the current pages. If
 * it is not found, it drops the fragment from the cache and returns POSITION_NONE so the pager
 * removes it.
 */
package com.kakao.club.adapter;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.kakao.club.fragment.FragmentClubChannel;
import com.kakao.club.vo.Channel;
import com.dorvono.dorvono.utils.AbStringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChannelFragmentAdapter extends FragmentPagerAdapter {
    private ArrayList<Channel> channels;
    /**
     * Keyed by getItemId rather than by position, so a channel that moves keeps its fragment.
     */
    private Map<Long, FragmentClubChannel> fragments = new HashMap<>();

    public ChannelFragmentAdapter(FragmentManager fm, ArrayList<Channel> channels) {
        super(fm);
        this.channels = channels;
    }

    public FragmentClubChannel getFragmentByPosition(int position) {
        long id = getItemId(position);
        return fragments.get(id);
    }

    @Override
    public Fragment getItem(int position) {
        long id = getItemId(position);
        // A cached fragment is returned again, so each id maps to exactly one fragment instance.
        if(fragments.get(id) != null) {
            return fragments.get(id);
        }
        FragmentClubChannel channel = new FragmentClubChannel();
        Bundle args = new Bundle();
        args.putString("channelId", channels.get(position).columnId);
        channel.setArguments(args);
        fragments.put(id, channel);
        return channel;
    }

    @Override
    public int getCount() {
        if(channels == null) return 0;
        return channels.size();
    }

    @Override
    public long getItemId(int position) {
        // Example: positions 0 and 1 give ids 0 and 1. Position 2 with columnId "7" gives 17. The
        // offset of 10 keeps a columnId of 0 or 1 from colliding with the first two ids.
        if (position == 0 || position == 1) return position;
        if (channels != null) {
            return AbStringUtils.toInt(channels.get(position).columnId) + 10;
        } else {
            return super.getItemId(position);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        Fragment mFragment = (Fragment) object;
        for (int i = 0; i < getCount(); i++) {
            Log.e("hahasss", "count:" + getCount() + ", index =" + i);
            // getItem creates and caches a fragment for any position not yet cached, so this loop
            // can create every page. Fragment equality is identity.
            if (getItem(i).equals(mFragment)) {
                return i;
            }
        }

        // The loop stops right after removing an entry, because going on iterating the map after a
        // remove would throw ConcurrentModificationException.
        for (Map.Entry<Long, FragmentClubChannel> entry : fragments.entrySet()) {
            if(entry.getValue().equals(mFragment)) { // found the key
                fragments.remove(entry.getKey());
                break;
            }
        }
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With no channel list, this falls back to the base class title.
        if (channels != null) {
            return channels.get(position).title;
        } else {
            return super.getPageTitle(position);
        }
    }
}
