/*
 * Sends page-action statistics through the shared ReportManager from one eagerly created instance.
 * init takes the play-report URL and the current user from AuthManager and hands ReportManager a
 * base URL and the identity fields: oemid, app ID, version, hid and uid. reportPageAction then
 * builds an Epg record from whichever enum values and focus ID are given and passes it to
 * ReportManager.actionReport. The four nested enums supply the names that are written into the
 * record.
 */
package com.cylalor.tv.report;

import android.text.TextUtils;

import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.ap.User;
import com.cylalor.tv.common.utils.LogUtil;
import com.voole.statistics.report.ReportBaseInfo;
import com.voole.statistics.report.ReportManager;
import com.voole.statistics.useraction.ActionInfo;

public class PageActionReport {

    private static PageActionReport instance = new PageActionReport();

    private PageActionReport() {
    }

    public static PageActionReport GetInstance() {
        return instance;
    }

    public void init(String version, String appID) {
        String url = AuthManager.GetInstance().getUrlList().getPlayReport();
        User user = AuthManager.GetInstance().getUser();
        if (!TextUtils.isEmpty(url) && url.indexOf("?") >= 0) {// URL去掉问号后面的内容
            url = url.substring(0, url.indexOf("?"));
        }
        LogUtil.i("PageActionReport--->init--->reportUrl::" + url);
        // The user is dereferenced with no null check, so init needs AuthManager to already hold a
        // user.
        ReportBaseInfo info = new ReportBaseInfo(user.getOemid(), appID, version, user.getHid(), user.getUid());
        ReportManager.getInstance().setActionReportBaseUrl(url);
        ReportManager.getInstance().setReportBaseInfo(info);
    }

    /**
     * 上报用户行为
     * 
     * @param pagetype
     */
    public void reportPageAction(PageType pagetype) {
        // Reports only the page type and leaves the module, focus ID, focus type and action unset.
        reportPageAction(pagetype, null, null, null, null);
    }

    /**
     * 上报用户行为
     * 
     * @param pagetype
     * @param moduletype
     * @param focusid
     * @param focustype
     * @param action
     */
    public void reportPageAction(PageType pagetype, ModuleType moduletype, String focusid, FocusType focustype, Action action) {
        ActionInfo.Epg epg = new ActionInfo.Epg();
        if (pagetype != null) {
            // Enum toString yields the constant name, so PlayPage is reported as "PlayPage".
            epg.setPagetype(pagetype.toString());
        }
        if (moduletype != null) {
            epg.setModuletype(moduletype.toString());
        }
        if (focusid != null) {
            epg.setFocusid(focusid);
        }
        if (focustype != null) {
            epg.setFocustype(focustype.toString());
        }
        if (action != null) {
            epg.setAction(action.toString());
        }
        // The EPG ID is fixed at "-1" whatever arguments are given.
        epg.setEpgid("-1");
        ReportManager.getInstance().actionReport(epg);

    }

    public enum PageType {
        StartPage, PlayPage, PlaybackPage, ExitPage
    }

    public enum Action {
        OKKey, MenuKey, ExitKey
    }

    public enum FocusType {
        ChannelListSwitch, UpDownKeySwitch, NumKeySwitch, FaultDetection, ChannelPlayBack, GuideSwitch, SwitchSource, PictureRatio, BootBoot
    }

    public enum ModuleType {
        ChannelList, SetFunc, ExitGuide
    }

}
