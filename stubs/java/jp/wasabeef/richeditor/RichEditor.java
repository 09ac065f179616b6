// Stand-in for RichEditor (jp.wasabeef.richeditor, the app's modified copy with setParagraph and
// getCursorPosition; not served in that form): a WebView holding a contenteditable page (written inline here).
// The html is kept on the Java side: setHtml sets it, every edit in the page reports it back through a JS
// bridge (getHtml returns it and OnTextChangeListener hears it); the formatting calls run document.execCommand.
package jp.wasabeef.richeditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;

public class RichEditor extends WebView {

    public interface OnTextChangeListener {
        void onTextChange(String text);
    }

    private static final String PAGE = "<!DOCTYPE html><html><head>"
            + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1, user-scalable=no\">"
            + "<style>body{margin:0;padding:10px;} img{max-width:100%;}"
            + "#editor{min-height:100px;outline:0;word-wrap:break-word;}"
            + "#editor:empty:before{content:attr(placeholder);color:#9e9e9e;}</style></head>"
            + "<body><div id=\"editor\" contenteditable=\"true\"></div><script>"
            + "var RE={};RE.editor=document.getElementById('editor');"
            + "RE.changed=function(){RichEditorBridge.onTextChange(RE.editor.innerHTML);};"
            + "RE.editor.addEventListener('input',RE.changed);"
            + "RE.setHtml=function(h){RE.editor.innerHTML=h;};"
            + "RE.setPlaceholder=function(p){RE.editor.setAttribute('placeholder',p);};"
            + "RE.exec=function(c,v){RE.editor.focus();document.execCommand(c,false,v);RE.changed();};"
            + "RE.insertImage=function(u,a){RE.exec('insertHTML','<img src=\"'+u+'\" alt=\"'+a+'\" /><br/>');};"
            + "RE.caretY=function(){var s=window.getSelection();if(!s||s.rangeCount==0)return '';"
            + "var r=s.getRangeAt(0).getBoundingClientRect();if(!r||(r.top==0&&r.bottom==0)){"
            + "r=(s.anchorNode.nodeType==1?s.anchorNode:s.anchorNode.parentNode).getBoundingClientRect();}"
            + "return ''+Math.round(r.bottom+window.scrollY);};"
            + "</script></body></html>";

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<String> pending = new ArrayList<String>();
    private boolean ready = false;
    private String contents;
    private OnTextChangeListener textChangeListener;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), "RichEditorBridge");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                ready = true;
                for (String js : pending) {
                    evaluateJavascript(js, null);
                }
                pending.clear();
            }
        });
        loadDataWithBaseURL("file:///android_asset/", PAGE, "text/html", "utf-8", null);
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        this.textChangeListener = listener;
    }

    public void setHtml(String contents) {
        this.contents = contents == null ? "" : contents;
        exec("RE.setHtml(" + quote(this.contents) + ");");
    }

    public String getHtml() {
        return contents;
    }

    public void setPlaceholder(String placeholder) {
        exec("RE.setPlaceholder(" + quote(placeholder) + ");");
    }

    public void setTextColor(int color) {
        exec("RE.exec('foreColor'," + quote(String.format("#%06X", 0xFFFFFF & color)) + ");");
    }

    public void setHeading(int heading) {
        exec("RE.exec('formatBlock','<h" + heading + ">');");
    }

    public void setParagraph() {
        exec("RE.exec('formatBlock','<p>');");
    }

    public void insertImage(String url, String alt) {
        exec("RE.insertImage(" + quote(url) + "," + quote(alt) + ");");
    }

    /** the caret's bottom in page units (CSS px from the page top), as a string; "" without a caret */
    public void getCursorPosition(final ValueCallback<String> callback) {
        evaluateJavascript("RE.caretY();", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                // evaluateJavascript hands back a JSON string literal
                if (value != null && value.length() >= 2 && value.startsWith("\"")) {
                    value = value.substring(1, value.length() - 1);
                }
                callback.onReceiveValue(value);
            }
        });
    }

    /**
     * Calls made before the page has loaded wait in pending and run in order once onPageFinished
     * fires; the library instead retries each call every 100 ms until ready, and below API 19 runs
     * it with loadUrl, where this one always uses evaluateJavascript.
     */
    private void exec(String js) {
        if (ready) {
            evaluateJavascript(js, null);
        } else {
            pending.add(js);
        }
    }

    private static String quote(String s) {
        StringBuilder b = new StringBuilder("'");
        for (char c : s.toCharArray()) {
            switch (c) {
                case '\'': b.append("\\'"); break;
                case '\\': b.append("\\\\"); break;
                case '\n': b.append("\\n"); break;
                case '\r': b.append("\\r"); break;
                case '<': b.append("\\x3C"); break;
                default: b.append(c);
            }
        }
        return b.append('\'').toString();
    }

    private class Bridge {
        @JavascriptInterface
        public void onTextChange(final String html) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    contents = html;
                    if (textChangeListener != null) {
                        textChangeListener.onTextChange(html);
                    }
                }
            });
        }
    }
}
