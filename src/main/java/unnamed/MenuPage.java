/*
 * Wraps one configuration page record and exposes its fields, turning a null name, icon or url
 * into ""; alias and selected icon pass through unchanged. getId and getKey both return the page
 * id. getChildren wraps the nested pages in new MenuPage objects on each call.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import com.app.service.response.RspConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class MenuPage implements Serializable {
    public MenuPage(RspConfig.DataBean.PagesBean page) {
        Intrinsics.checkParameterIsNotNull(page, "page");
        this.page = page;
    }

    public final String getName() {
        String name = this.page.getName();
        return name == null ? "" : name;
    }

    public final int getId() {
        return this.page.getId();
    }

    public final int getKey() {
        return this.page.getId();
    }

    public final String getIcon() {
        String icon = this.page.getIcon();
        return icon == null ? "" : icon;
    }

    public final String getUrl() {
        String url = this.page.getUrl();
        return url == null ? "" : url;
    }

    public final int getType() {
        return this.page.getType();
    }

    public final String getAlias() {
        return this.page.getAlias();
    }

    public final String getIconSelected() {
        return this.page.getIcon_selected();
    }

    /**
     * Builds a fresh list on every call; null children are skipped, so [a, null, b] gives two
     * pages, and a null child list gives an empty one.
     */
    public final ArrayList<MenuPage> getChildren() {
        List<RspConfig.DataBean.PagesBean> pages = this.page.getPages();
        ArrayList<MenuPage> r;
        if (pages != null) {
            Collection<MenuPage> children = new ArrayList<MenuPage>();
            for (RspConfig.DataBean.PagesBean it : pages) {
                MenuPage menuPage = it != null ? new MenuPage(it) : null;
                if (menuPage != null) {
                    children.add(menuPage);
                }
            }
            // The cast holds because children was created as an ArrayList just above.
            r = (ArrayList<MenuPage>) children;
        } else {
            r = new ArrayList<MenuPage>();
        }
        return r;
    }

    private final RspConfig.DataBean.PagesBean page;
}
