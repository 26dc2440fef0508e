/*
 * Builds the list of package names to flag before a move: a fixed set of hard-coded names followed
 * by the package of every installed home-screen widget provider. The list is rebuilt on each call
 * and returned as a new mutable ArrayList.
 */
package pj.ishuaji.cheat.softmove;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class AppFilter {
	public static List getExcludedPackages(Context context) {
		List excluded = new ArrayList();
		excluded.add("com.ijinshan.kbatterydoctor");
		excluded.add("com.blovestorm");
		excluded.add("com.dianxinos.powermanager");
		excluded.add("com.qihoo360.mobilesafe.opti");
		excluded.add("com.tencent.qqphonebook");
		excluded.add("com.xieetupian");
		excluded.add("com.yxlk.taskmanager");
		excluded.add("com.zdworks.android.zdclock");
		excluded.add("cn.etouch.ecalendar");
		excluded.add("com.sohu.inputmethod.sogou");
		excluded.add("com.iflytek.inputmethod");
		excluded.add("com.tencent.qqpinyin");
		excluded.add("com.cootek.smartinputv5");
		excluded.add("com.google.android.inputmethod.pinyin");
		excluded.add("com.baidu.padinput");
		excluded.add("com.jb.gokeyboard");
		excluded.add("com.iflytek.inputmethod.pad");
		excluded.add("net.hciilab.android.cappuccino");
		excluded.add("com.jiubang.goscreenlock");
		excluded.add("com.gau.go.launcherex");
		excluded.add("com.androidesk");
		excluded.add("com.dianxinos.dxhome");
		excluded.add("net.qihoo.launcher");
		excluded.add("com.anifree.anipet.aquarium");
		excluded.add("com.itoo.bizhi");
		excluded.add("com.dianxinos.app.theme.dx_theme.CbWmnkxiZWeUYGF");
		excluded.add("com.qihoo360.launcher");
		excluded.add("com.tencent.qqlauncher");
		excluded.add("com.xinmei365.wallpaper");
		excluded.add("com.fhhr.launcherEx");

		// Packages that provide home screen widgets
		List widgetApps = new ArrayList();
		// AppWidgetManager reports one AppWidgetProviderInfo per widget, so a package with several
		// widgets appears several times here.
		List providers = AppWidgetManager.getInstance(context)
				.getInstalledProviders();
		for (int i = 0; i < providers.size(); i++) {
			String str = String.valueOf(((AppWidgetProviderInfo) providers
					.get(i)).provider);
			// strip the "ComponentInfo{" prefix and the class part
			String packageName = str.substring(14, str.indexOf("/"));
			widgetApps.add(packageName);
		}

		// Passing through a HashSet drops repeated widget packages but also loses their order, so
		// the widget entries follow the fixed names in no set order.
		HashSet set = new HashSet(widgetApps);
		widgetApps.clear();
		widgetApps.addAll(set);

		for (int i = 0; i < widgetApps.size(); i++) {
			excluded.add(widgetApps.get(i));
		}

		return excluded;
	}
}
