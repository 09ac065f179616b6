/*
 * Decides whether the current broker may open a page. The asset file is parsed once into two maps,
 * one from page name to allowed identity states and one from state to refusal message, and both
 * are then reused. A check reads the state from the user center, treating a missing login or state
 * as "logout", and then looks up the page. On refusal it either opens the login screen by class
 * name or shows the message for that state. Pages absent from the file are allowed for every
 * state.
 */
package com.common.rightmanage.parsexml;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.common.support.utils.AbUserCenter;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.SAXParserFactory;

/**
 * 页面权限：用 SAX 读 assets/page_right.xml（每个页面允许的身份状态、各状态被拒时的提示），
 * 按当前经纪人的身份状态判断能否进入页面。未登录被拒时去登录，登录后再检查一次。
 */
public class SAXOperateXmlRight {
    public static final String RIGHT_FILE = "page_right.xml";
    /** 未登录的身份状态 */
    public static final String STATE_LOGOUT = "logout";
    /** 登录页（在应用模块中，按类名打开） */
    static final String LOGIN_ACTIVITY = "com.kakao.topbroker.activity.ActivityLogin";

    /**
     * Null until the first load; this null check decides whether load parses the file.
     */
    private static Map<String, Set<String>> pageRights;
    private static Map<String, String> stateMessages;

    /**
     * 有权限时返回 true；没有时未登录去登录页，已登录提示原因，返回 false
     */
    public static boolean checkPageRight(Activity activity, String pageName) {
        String state = getIdentityState();
        if (hasRight(activity, pageName, state)) {
            return true;
        }
        if (STATE_LOGOUT.equals(state)) {
            activity.startActivity(new Intent().setClassName(activity, LOGIN_ACTIVITY));
        } else {
            // Falls back to the message without a state when this state has none of its own.
            Toast.makeText(activity, getMessage(activity, state), Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * 有权限时打开 intent；未登录时带着 intent 去登录，登录成功后按 "right" 再检查
     */
    public static void checkPageRight(Activity activity, String pageName, Intent intent) {
        String state = getIdentityState();
        if (hasRight(activity, pageName, state)) {
            activity.startActivity(intent);
        } else if (STATE_LOGOUT.equals(state)) {
            // 登录页登录成功后按 "right" 再检查一次，有权限才打开 targetIntent
            intent.putExtra("right", pageName);
            // The original intent travels as "targetIntent" and is not started here.
            activity.startActivity(new Intent().setClassName(activity, LOGIN_ACTIVITY).putExtra("targetIntent", intent));
        } else {
            Toast.makeText(activity, getMessage(activity, state), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 当前身份状态：未登录为 logout
     */
    static String getIdentityState() {
        // No login tag, no user or a null state all count as logged out, so only pages that allow
        // "logout" are open then.
        if (!AbUserCenter.getLoginTag() || AbUserCenter.getUser() == null
                || AbUserCenter.getUser().getIdentityState() == null) {
            return STATE_LOGOUT;
        }
        // The state is compared as text; for example, a value of 2 becomes "2" to match the
        // comma-separated values in allow.
        return String.valueOf(AbUserCenter.getUser().getIdentityState());
    }

    /**
     * 文件中没有的页面不做限制
     */
    static boolean hasRight(Context context, String pageName, String state) {
        load(context);
        Set<String> allowed = pageRights.get(pageName);
        // A page listed with an empty allow set refuses every state.
        return allowed == null || allowed.contains(state);
    }

    static String getMessage(Context context, String state) {
        load(context);
        String message = stateMessages.get(state);
        return message != null ? message : stateMessages.get("");
    }

    /**
     * Synchronized so concurrent first calls parse the file only once. The maps are filled as
     * locals and assigned only after the whole file has parsed, so a failed parse leaves
     * pageRights null and the next call tries again.
     */
    private static synchronized void load(Context context) {
        if (pageRights != null) {
            return;
        }
        final Map<String, Set<String>> rights = new HashMap<>();
        final Map<String, String> messages = new HashMap<>();
        try (InputStream in = context.getAssets().open(RIGHT_FILE)) {
            SAXParserFactory.newInstance().newSAXParser().parse(in, new DefaultHandler() {
                private String messageState;
                private StringBuilder text;

                @Override
                public void startElement(String uri, String localName, String qName, Attributes attributes) {
                    if ("page".equals(qName)) {
                        Set<String> allowed = new HashSet<>();
                        // For example, allow="1, 2,,3" gives {"1","2","3"}; surrounding spaces and
                        // empty items are dropped.
                        for (String s : attributes.getValue("allow").split(",")) {
                            if (s.trim().length() > 0) {
                                allowed.add(s.trim());
                            }
                        }
                        // A repeated page name replaces the earlier entry.
                        rights.put(attributes.getValue("name"), allowed);
                    } else if ("message".equals(qName)) {
                        String state = attributes.getValue("state");
                        messageState = state == null ? "" : state;
                        // Text is collected only inside message elements; characters may arrive in
                        // several chunks, so they are appended until endElement.
                        text = new StringBuilder();
                    }
                }

                @Override
                public void characters(char[] ch, int start, int length) {
                    if (text != null) {
                        text.append(ch, start, length);
                    }
                }

                @Override
                public void endElement(String uri, String localName, String qName) {
                    if ("message".equals(qName)) {
                        // Trimmed so the indentation around the message text is not shown.
                        messages.put(messageState, text.toString().trim());
                        text = null;
                    }
                }
            });
        } catch (Exception e) {
            // Turns a missing or malformed file into an unchecked exception at the first check
            // instead of letting pages through.
            throw new IllegalStateException("page rights unreadable: " + RIGHT_FILE, e);
        }
        stateMessages = messages;
        pageRights = rights;
    }
}
