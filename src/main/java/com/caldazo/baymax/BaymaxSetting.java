/*
 * Overrides getLayoutId so the inherited settings fragment uses fragment_setting.
 */
package com.caldazo.baymax;

import com.caldazo.disney.fragment.SettingFragment;

public class BaymaxSetting extends SettingFragment {
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_setting;
	}
}
