/*
 * Replacement for the DSBridge library (stubs/): a WebView that lets its pages call the public
 * @JavascriptInterface methods of the Java objects added with addJavascriptObject, and lets Java
 * call page functions.
 * Page side of this replacement: window._dsbridge.call(name, argJson, callbackName), where name is
 * "method" or "namespace.method" and argJson the JSON of the argument. A method (Object,
 * CompletionHandler) answers later by calling the page function callbackName with the JSON of the
 * result; a method (Object) answers at once with the JSON of its return value.
 */
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONTokener;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {
    private final Map<String, Object> javascriptObjects = new HashMap<>();

    public DWebView(Context context) {
        this(context, null);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    /** Exposes the object's public @JavascriptInterface methods under the namespace (null: none). */
    public void addJavascriptObject(Object object, String namespace) {
        javascriptObjects.put(namespace == null ? "" : namespace, object);
    }

    /** Calls the page function with the arguments as JSON; its return value goes to the handler. */
    public <T> void callHandler(String method, Object[] args, final OnReturnValue<T> handler) {
        StringBuilder script = new StringBuilder(method).append('(');
        for (int i = 0; args != null && i < args.length; i++) {
            script.append(i > 0 ? "," : "").append(JSON.toJSONString(args[i]));
        }
        evaluateJavascript(script.append(')').toString(), new ValueCallback<String>() {
            @Override
            @SuppressWarnings("unchecked")
            public void onReceiveValue(String value) {
                if (handler != null) {
                    handler.onValue((T) parse(value));
                }
            }
        });
    }

    /** JSON text to the org.json value a JS API method receives (JSONObject, JSONArray, String, number, Boolean, null). */
    private static Object parse(String json) {
        if (json == null) {
            return null;
        }
        try {
            Object value = new JSONTokener(json).nextValue();
            return value == org.json.JSONObject.NULL ? null : value;
        } catch (JSONException e) {
            return json;
        }
    }

    private static Method findMethod(Object target, String name, Class<?>... parameterTypes) {
        try {
            Method method = target.getClass().getMethod(name, parameterTypes);
            return method.isAnnotationPresent(JavascriptInterface.class) ? method : null;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    private void answer(final String callback, Object value) {
        if (callback == null) {
            return;
        }
        final String script = callback + "(" + JSON.toJSONString(value) + ")";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }

    /** The object the page sees as window._dsbridge. A name without a public method answers null (logged). */
    private class Bridge {
        @JavascriptInterface
        public String call(String name, String argJson, final String callback) {
            int dot = name.lastIndexOf('.');
            Object target = javascriptObjects.get(dot < 0 ? "" : name.substring(0, dot));
            String methodName = name.substring(dot + 1);
            Object arg = parse(argJson);
            try {
                Method method = target == null ? null : findMethod(target, methodName, Object.class, CompletionHandler.class);
                if (method != null) {
                    method.invoke(target, arg, new CompletionHandler<Object>() {
                        @Override
                        public void complete(Object retValue) {
                            answer(callback, retValue);
                        }
                    });
                    return null;
                }
                method = target == null ? null : findMethod(target, methodName, Object.class);
                if (method != null) {
                    return JSON.toJSONString(method.invoke(target, arg));
                }
                Log.e("DWebView", "no public JS API method " + name);
            } catch (ReflectiveOperationException e) {
                Log.e("DWebView", "JS API method " + name + " failed", e);
            }
            return null;
        }
    }
}
