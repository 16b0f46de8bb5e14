/*
 * Builds one form request per promotion query and delivers the parsed answer to every registered
 * listener. Each public load method adds its own parameters. load then prepends the action and the
 * shared application, language and platform fields, and either fetches the reply through XmlLoader
 * or, with no server name, skips the network. dispatch turns the document into a Vector whose
 * content depends on the action, then calls the matching callback on each listener in order of
 * registration, passing the same Vector instance to all of them. A listener added after a reply is
 * dispatched does not receive it.
 */
package com.melberen.iapplibrary.managers;

import android.content.Context;

import com.melberen.iapplibrary.IAppHPActivity;
import com.melberen.iapplibrary.constants.Constants;
import com.melberen.iapplibrary.logic.MoreGame;
import com.melberen.iapplibrary.logic.News;
import com.melberen.iapplibrary.logic.Ring;
import com.melberen.iapplibrary.utility.XmlLoader;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.net.URLEncoder;
import java.util.Vector;

/**
 * Talks to the promotion server: each load* call posts a form-encoded request
 * (action=...&application_id=...&lang=...&platform=...&...) and hands the parsed reply
 * to the listeners on a new thread, never on the UI thread, always as a non-null Vector
 * (empty when the server has nothing or cannot be reached).
 * Reply: &lt;promo version="..."&gt; holding news_count, cp, moregame, news or ring elements.
 */
public class CommManager {

    public interface CommListener {
        void onNewsCountReceived(Vector<String> data);

        void onCrossPromotionReceived(Vector<String> data);

        void onMoreGamesReceived(Vector<MoreGame> data);

        void onMoreGamesHPReceived(Vector<MoreGame> data);

        void onNewsReceived(Vector<News> data);

        void onRingReceived(Vector<Ring> data);
    }

    private Context context;
    /**
     * Every listener receives every reply; there is no way to remove one.
     */
    private Vector<CommListener> listeners = new Vector<CommListener>();

    public CommManager(Context context) {
        this.context = context;
    }

    public void addListener(CommListener listener) {
        listeners.add(listener);
    }

    public void loadNewsCount(String lastDate) {
        int version = 0;
        try {
            // When the package lookup fails, the version sent stays 0.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
        }
        load("news_count", param("last_date", lastDate) + param("version", version));
    }

    public void loadCrossPromotion(String cpCodes, int nExec) {
        load("cp", param("cp_codes", cpCodes) + param("n_exec", nExec));
    }

    public void loadMoreGames() {
        load("moregames", "");
    }

    public void loadMoreGamesHP() {
        load("moregames_hp", "");
    }

    public void loadNews(String lastDate) {
        load("news", param("last_date", lastDate));
    }

    public void loadRing(int nExec, int appCode, String lastVisit, String category) {
        load("ring", param("n_exec", nExec) + param("app_code", appCode)
                + param("last_visit", lastVisit) + param("category", category));
    }

    /**
     * Appends one URL-encoded pair with a leading ampersand, and null becomes an empty value:
     * param("last_date", null) gives "&last_date=" and param("category", "a b") gives
     * "&category=a+b". If encoding throws, the pair is left out entirely.
     */
    private static String param(String name, Object value) {
        try {
            return "&" + name + "=" + URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Posts the request and dispatches the reply (null when unreachable) on a new thread.
     */
    private void load(final String action, String params) {
        // The action comes first without an ampersand, so every param that follows can start with
        // one.
        String data = "action=" + action + param("application_id", IAppHPActivity.applicationId)
                + param("lang", IAppHPActivity.languageCode)
                + param("platform", IAppHPActivity.isAmazonKindle ? Constants.PLATFORM_KINDLE : Constants.PLATFORM)
                + params;
        if (IAppHPActivity.appServerName == null) {
            // The dispatch with a null document still runs on its own thread, so listeners get
            // their empty Vector the same way as after a failed request.
            new Thread(() -> dispatch(action, null)).start();
            return;
        }
        new XmlLoader(IAppHPActivity.appServerName + Constants.SERVICE_URL, data,
                (url, xml) -> new Thread(() -> dispatch(action, xml)).start(), context).start();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void dispatch(String action, Document xml) {
        // Raw type because the element type changes with the action: Strings for news_count and
        // cp, MoreGame, News or Ring objects for the rest.
        Vector result = new Vector();
        try {
            Element root = xml.getDocumentElement();
            if (action.equals("news_count")) {
                // Side effect kept in a static field for the rest of the app; it is set even when
                // the news_count element is missing.
                Constants.appServerVersion = root.getAttribute("version");
                Element count = (Element) root.getElementsByTagName("news_count").item(0);
                if (count != null) {
                    // Two entries, code then link, or none when the element is missing.
                    result.add(count.getAttribute("code"));
                    result.add(count.getAttribute("link"));
                }
            } else if (action.equals("cp")) {
                Element cp = (Element) root.getElementsByTagName("cp").item(0);
                if (cp != null) {
                    // Listeners read these by index: code, text, link and title, plus the icon as
                    // a fifth entry only when its attribute is not empty.
                    result.add(cp.getAttribute("code"));
                    result.add(cp.getTextContent());
                    result.add(cp.getAttribute("link"));
                    result.add(cp.getAttribute("title"));
                    if (cp.getAttribute("icon").length() > 0) {
                        result.add(cp.getAttribute("icon"));
                    }
                }
            } else {
                // Both moregames actions read moregame elements; news and ring read elements named
                // after the action.
                NodeList nodes = root.getElementsByTagName(action.startsWith("moregames") ? "moregame" : action);
                for (int i = 0; i < nodes.getLength(); i++) {
                    // moregames_hp builds the big variant of MoreGame, and anything not matched,
                    // that is ring, goes to Ring, which takes no context.
                    Object item = action.equals("moregames") ? MoreGame.newInstance(nodes.item(i), context)
                            : action.equals("moregames_hp") ? MoreGame.newBigInstance(nodes.item(i), context)
                            : action.equals("news") ? News.newInstance(nodes.item(i), context)
                            : Ring.newInstance(nodes.item(i));
                    // Nodes that a factory turns into null are dropped, so the Vector can be
                    // shorter than the node list.
                    if (item != null) {
                        result.add(item);
                    }
                }
            }
        } catch (Exception e) {
            // null document (server unreachable): the listeners get an empty vector
        }
        for (CommListener listener : listeners) {
            switch (action) {
                case "news_count": listener.onNewsCountReceived(result); break;
                case "cp": listener.onCrossPromotionReceived(result); break;
                case "moregames": listener.onMoreGamesReceived(result); break;
                case "moregames_hp": listener.onMoreGamesHPReceived(result); break;
                case "news": listener.onNewsReceived(result); break;
                // ring is the only action left for the default case.
                default: listener.onRingReceived(result);
            }
        }
    }
}
