/*
 * Static factories that return option lists for menu dialogs and for the home side menus. Each
 * BaseEvent wraps a string resource id, and each HomeMenuItem pairs an icon, a title and a
 * HomeMenuType. The lists use double-brace initialisation, so every call returns a new anonymous
 * ArrayList subclass. A caller can therefore change its list without affecting lists returned by
 * other calls.
 */
package com.welneto.logistics.dialog;

import com.welneto.logistics.R;
import com.welneto.logistics.bean.BaseEvent;
import com.welneto.logistics.bean.HomeMenuItem;
import com.welneto.logistics.menuItem.HomeMenuType;

import java.util.ArrayList;

public class IssuedEvent {

    /**
     * 我发布的
     *
     * @return
     */
    public static ArrayList<BaseEvent> MenuItems() {
        // All three entries carry the same title resource, so the rows can only be told apart by
        // their position.
        return new ArrayList<BaseEvent>() {
            {
                add(new BaseEvent(R.string.create));
                add(new BaseEvent(R.string.create));
                add(new BaseEvent(R.string.create));
            }
        };
    }

    /**
     * 性别选择按钮
     *
     * @return
     */
    public static ArrayList<BaseEvent> UserGenderChange() {
        // List order is row order in the dialog: male first, then female.
        return new ArrayList<BaseEvent>() {
            {
                add(new BaseEvent(R.string.user_gender_male));
                add(new BaseEvent(R.string.user_gender_female));
            }
        };
    }

    /**
     * 收藏菜单
     *
     * @return
     */
    public static ArrayList<BaseEvent> FavoritesSort() {
        // Time-based sorting comes first and read-based sorting second; callers get the BaseEvent
        // back, not an index.
        return new ArrayList<BaseEvent>() {
            {
                add(new BaseEvent(R.string.favoritessort_mode_time));
                add(new BaseEvent(R.string.favoritessort_mode_read));
            }
        };
    }

    /**
     * 头像更改
     *
     * @return
     */
    public static ArrayList<BaseEvent> callSDcardPhoto() {
        // Camera first, gallery second; both entries are plain titles with no icon data.
        return new ArrayList<BaseEvent>() {
            {
                add(new BaseEvent(R.string.pic_by_camera));
                add(new BaseEvent(R.string.pic_by_gallery));
            }
        };
    }

    /**
     * 下载路径
     *
     * @return
     */
    public static ArrayList<BaseEvent> downloadPath(String[] path) {
        return new ArrayList<BaseEvent>() {
            {
                add(new BaseEvent(R.string.download_path_position));
                add(new BaseEvent(R.string.download_path_position));
            }
        };
    }


    /**
     * 帖子底部菜单
     *
     * @return
     */
    public static ArrayList<BaseEvent> MenuPostBar(final boolean isCollect) {
        // The middle entry follows isCollect: true gives the cancel-collect text and false gives
        // the collect text. The flag is captured when the list is built, so the list must be
        // rebuilt after the collect state changes.
        return new ArrayList<BaseEvent>() {
            {
                add(new BaseEvent(R.string.share));
                add(new BaseEvent(isCollect ? R.string.common_collect_ccancel : R.string.common_collect));
                add(new BaseEvent(R.string.impeached_post));
            }
        };
    }

    /**
     * 漫画书单创建选择
     *
     * @return
     */
    public static ArrayList<BaseEvent> ComicSheetMenuItems() {
        // Two title-only entries: create a sheet, then show the user's own sheets.
        return new ArrayList<BaseEvent>() {
            {
                add(new BaseEvent(R.string.comic_sheet_menu_create));
                add(new BaseEvent(R.string.comic_sheet_menu_mine));
            }
        };
    }


    /**
     * 首页菜单
     */
    public static ArrayList<HomeMenuItem> homeMenuLeftEvent(final boolean hasLogin) {
        // Four fixed entries, in this order. Each carries the HomeMenuType tag a receiver can
        // switch on.
        return new ArrayList<HomeMenuItem>() {
            {
                add(new HomeMenuItem(R.mipmap.menu_icon_order, R.string.title_order_list, HomeMenuType.order_list));
                add(new HomeMenuItem(R.mipmap.menu_icon_wallet, R.string.title_wallet, HomeMenuType.wallet));
                add(new HomeMenuItem(R.mipmap.menu_icon_service, R.string.title_service, HomeMenuType.service));
                add(new HomeMenuItem(R.mipmap.menu_icon_setting, R.string.title_settings, HomeMenuType.settings));
            }
        };
    }

    /**
     * Six entries for the right-hand menu. Every one carries HomeMenuType.settings, so a receiver
     * cannot tell them apart by type and must use the title or the position.
     */
    public static ArrayList<HomeMenuItem> homeMenuRightEvent() {
        return new ArrayList<HomeMenuItem>() {
            {
                add(new HomeMenuItem(R.mipmap.menu_search, R.string.search, HomeMenuType.settings));
                add(new HomeMenuItem(R.mipmap.menu_ranking, R.string.ranking, HomeMenuType.settings));
                add(new HomeMenuItem(R.mipmap.menu_recent_upgraded, R.string.recent_upgraded, HomeMenuType.settings));
                add(new HomeMenuItem(R.mipmap.menu_category, R.string.category, HomeMenuType.settings));
                add(new HomeMenuItem(R.mipmap.menu_new_shelves, R.string.new_shelves, HomeMenuType.settings));
                add(new HomeMenuItem(R.mipmap.menu_random_comic, R.string.random_comic, HomeMenuType.settings));
            }
        };
    }


}
