/*
 * Builds CustomerFollowDetailBean records locally from a follow request, one builder per kind:
 * appointment, voice, picture or plain text. Each builder copies the follow type, follow id and
 * customer id, marks the bean native, and sets the given create time before adding the
 * kind-specific content. The native flag matters downstream: FollowRecodPlayUtils reads isNativie
 * to play a voice from its origin URL as a local file path instead of downloading it.
 */
package com.kakao.topbroker.support.utils;

import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.CustomerFollowDetailBean;
import com.kakao.topbroker.bean.get.FollowPictureBean;
import com.kakao.topbroker.bean.post.FollowRequestBean;
import com.dorvono.dorvono.config.BaseLibConfig;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * 本地构建添加跟进后跟进记录工具 Helper
 */
public class CustomerFollowUpdateHelper {

    public static CustomerFollowDetailBean getNativieAppoint(FollowRequestBean requestBean, String createTime) {
        CustomerFollowDetailBean bean = new CustomerFollowDetailBean(requestBean.getFollowType());
        bean.setFollowId(requestBean.getFollowId());
        bean.setCustomerId(requestBean.getCustomerId());
        // The whole request bean is stored as the follow reminder, not a copy of selected fields.
        bean.setFollowRemind(requestBean);
        bean.setNativie(true);
        bean.setCreateTime(createTime);
        return bean;
    }

    public static CustomerFollowDetailBean getNativieVoice(FollowRequestBean requestBean, String createTime) {
        CustomerFollowDetailBean bean = new CustomerFollowDetailBean(requestBean.getFollowType());
        bean.setFollowId(requestBean.getFollowId());
        bean.setCustomerId(requestBean.getCustomerId());
        bean.setNativie(true);
        bean.setCreateTime(createTime);
        // The voice object is passed through unchanged. Because the bean is native, playback
        // treats its origin URL as an existing local file.
        bean.setFollowVoice(requestBean.getFollowVoice());
        return bean;
    }

    public static CustomerFollowDetailBean getNativiePicture(FollowRequestBean requestBean, List<File> files, String createTime) {
        CustomerFollowDetailBean bean = new CustomerFollowDetailBean(requestBean.getFollowType());
        bean.setFollowId(requestBean.getFollowId());
        bean.setCustomerId(requestBean.getCustomerId());
        bean.setNativie(true);
        bean.setCreateTime(createTime);
        // Both the full and the small URL are set to the local file's absolute path, so images
        // show from disk. An empty file list gives an empty picture list.
        List<FollowPictureBean> beans = new LinkedList<>();
        for (File file : files) {
            FollowPictureBean pictureBean = new FollowPictureBean();
            pictureBean.setPictureUrl(file.getAbsolutePath());
            pictureBean.setPictureSmallUrl(file.getAbsolutePath());
            beans.add(pictureBean);
        }


        bean.setFollowPicture(beans);
        return bean;
    }
    public static CustomerFollowDetailBean getNativieSample(FollowRequestBean requestBean, String createTime) {
        CustomerFollowDetailBean bean = new CustomerFollowDetailBean(requestBean.getFollowType());
        bean.setFollowId(requestBean.getFollowId());
        bean.setCustomerId(requestBean.getCustomerId());
        bean.setNativie(true);
        bean.setCreateTime(createTime);
        // Types 5 and 7 copy the request remark, and type 6 uses a fixed string resource. Any
        // other type leaves the remark unset.
        switch (requestBean.getFollowType()){
            case 5:
                bean.setRemark(requestBean.getRemark());
                break;
            case 7:
                bean.setRemark(requestBean.getRemark());
                break;
            case 6:
                bean.setRemark(BaseLibConfig.getString(R.string.assistant_cooperation_phone));
                break;
        }
        return bean;
    }
}
