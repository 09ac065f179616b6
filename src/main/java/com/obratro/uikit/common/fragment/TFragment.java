package com.obratro.uikit.common.fragment;

import androidx.fragment.app.Fragment;

/**
 * 云信界面 Fragment 的基类
 */
public abstract class TFragment extends Fragment {
}
