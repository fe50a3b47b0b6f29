// 设备替身（stand-in for the device: the program runs on Robolectric here）
package com.norsalia.stub.device;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * 设备替身的一部分：Robolectric 自带的 TabActivity/TabHost 替身只记下标签，从不打开标签里的界面。
 * 手机上标签页由平台自己的 TabHost 和 LocalActivityManager 打开：这里换回平台的 TabHost、TabSpec、
 * TabActivity（这些替身不改写任何方法），而 LocalActivityManager 用 Robolectric 的界面控制器打开标签里的界面
 * （平台的实现要走系统进程）。在 src/test/resources/robolectric.properties 的 shadows 里登记。
 */
public final class PlatformTabs {

	private PlatformTabs() {
	}

	/** 平台自己的 ActivityGroup */
	@Implements(ActivityGroup.class)
	public static class Group extends ShadowActivity {
	}

	/** 平台自己的 TabActivity */
	@Implements(TabActivity.class)
	public static class Tabs extends Group {
	}

	/** 平台自己的 TabHost */
	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	/** 平台自己的 TabSpec */
	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	/** 标签里的界面：打开、切换（同一时间只有一个在前台）、随父界面恢复、暂停、停止、销毁 */
	@Implements(LocalActivityManager.class)
	public static class Manager {

		private Activity parent;
		private final Map<String, ActivityController<? extends Activity>> activities = new LinkedHashMap<String, ActivityController<? extends Activity>>();
		private String currentId;
		private boolean resumed;

		/**
		 * The stub ignores singleMode: a tab that is switched away from is only paused, whereas
		 * the platform in single mode destroys the previous activity when another id is started.
		 */
		@Implementation
		protected void __constructor__(Activity parent, boolean singleMode) {
			this.parent = parent;
		}

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			if (currentId != null && !currentId.equals(id) && resumed) {
				activities.get(currentId).pause();
				resumed = false;
			}
			// An id that was already started keeps its activity and the new intent is dropped,
			// where the platform may hand that intent to the activity or recreate it.
			ActivityController<? extends Activity> controller = activities.get(id);
			if (controller == null) {
				Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				controller = Robolectric.buildActivity(cls, intent).create();
				ReflectionHelpers.setField(Activity.class, controller.get(), "mParent", parent);
				// Robolectric 的 Activity 替身自己回答 getParent()
				((ShadowActivity) Shadow.extract(controller.get())).setParent(parent);
				controller.start().postCreate(null);
				activities.put(id, controller);
			}
			currentId = id;
			if (!resumed) {
				controller.resume();
				resumed = true;
			}
			return controller.get().getWindow();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return currentId == null ? null : activities.get(currentId).get();
		}

		@Implementation
		protected String getCurrentId() {
			return currentId;
		}

		@Implementation
		protected Activity getActivity(String id) {
			ActivityController<? extends Activity> controller = activities.get(id);
			return controller == null ? null : controller.get();
		}

		@Implementation
		protected void dispatchCreate(Bundle state) {
		}

		/**
		 * This always returns null here, and dispatchCreate ignores its bundle, so embedded
		 * activities get no saved state back, unlike the platform.
		 */
		@Implementation
		protected Bundle saveInstanceState() {
			return null;
		}

		@Implementation
		protected void dispatchResume() {
			if (currentId != null && !resumed) {
				activities.get(currentId).resume();
				resumed = true;
			}
		}

		@Implementation
		protected void dispatchPause(boolean finishing) {
			if (currentId != null && resumed) {
				activities.get(currentId).pause();
				resumed = false;
			}
		}

		/**
		 * Only the current activity is stopped, while the platform stops every embedded one.
		 */
		@Implementation
		protected void dispatchStop() {
			if (currentId != null) {
				activities.get(currentId).stop();
			}
		}

		@Implementation
		protected void dispatchDestroy(boolean finishing) {
			for (ActivityController<? extends Activity> controller : activities.values()) {
				controller.destroy();
			}
			activities.clear();
			currentId = null;
		}
	}
}
