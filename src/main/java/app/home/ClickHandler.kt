/*
 * Routes clicks from many screens through one View.OnClickListener. The integer kind picks a
 * branch, and target is cast to the type that branch expects, so a kind paired with the wrong
 * target throws ClassCastException when clicked. Most branches open or close a screen. Kind 4 adds
 * or removes a world clock in the WorldClockManager list, the database and the event bus together.
 * Kind 5 switches which sound PlaybackManager plays, and kind 7 builds a language picker sheet
 * over the whole window, whose scrim reuses this class with kind 12 to hide it.
 */
package app.home

import android.animation.ObjectAnimator
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.AppPrefs
import app.AppUtils
import app.audio.PlaybackManager
import app.audio.PreparedListener
import app.dialog.BaseDialogFragment
import app.dialog.InfoDialog
import app.event.EventMessage
import app.presenter.clock.SettingItemPresenter
import app.presenter.worldclock.WorldClockPresenter
import com.caldazo.baymax.R
import com.caldazo.disney.activity.ClockAddActivity
import com.caldazo.disney.activity.SettingActivity
import com.caldazo.disney.activity.SoundActivity
import com.caldazo.disney.helper.EventMsg
import com.caldazo.disney.manager.WorldClockManager
import com.caldazo.noise.SoundItemPresenter
import com.caldazo.walkr.base.SwipeActivity
import com.caldazo.walkr.common.UpgradeActivity
import com.caldazo.walkr.common.UpgradeModel
import com.caldazo.walkr.sheet.SheetBase
import com.caldazo.walkr.sheet.SheetLanguage
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.util.LocaleUtils
import com.caldazo.walkr.util.NamePair
import drawable.Theme
import eventbus.EventBus
import kotlin.reflect.v_2
import listener.ClickListener
import listener.SheetButtonClickListener
import listener.ViewAnimatorListener
import model.Model
import model.PlaybackEvent
import ui.fragment.ClockAddFragment
import ui.fragment.ClockFragment

// Shared click listener; kind selects the action performed on target.
class ClickHandler(
    val kind: Int,
    val target: Any?
) : View.OnClickListener {

    /**
     * Only kinds 0, 8 and 11 use v, and only for its context; every other kind takes what it needs
     * from target.
     */
    override fun onClick(v: View?) {
        when (kind) {
            0 -> (target as HomeFragment).startActivity(Intent(v!!.context, SettingActivity::class.java))
            1 -> (target as SoundActivity).finish()
            2 -> (target as ClockAddFragment).requireActivity().finish()
            3 -> with(target as ClockFragment) {
                startActivity(Intent(activity, ClockAddActivity::class.java).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK })
            }
            4 -> with(target as WorldClockPresenter) {
                // A clock counts as selected when the manager holds one with the same timestamp,
                // so a tap flips it. A present clock is removed from memory, the database and
                // listeners, an absent one is added to all three, and the check icon shows the new
                // state.
                if (WorldClockManager.containsClock(worldClock.timestamp)) {
                    val clock = worldClock
                    // Only the first entry with a matching timestamp is removed; break ends the
                    // loop right after remove, so the iterator never steps on over the changed
                    // list.
                    for (item in WorldClockManager.clocks) {
                        if (item.timestamp != clock.timestamp) {
                            continue
                        }
                        WorldClockManager.clocks.remove(item)
                        // The row is matched on clock_stamp with the timestamp passed as a string
                        // argument, the same key used for the in-memory match.
                        AppPrefs.dbHelper.db.delete("table_clock", "clock_stamp=?", arrayOf(clock.timestamp.toString()))
                        EventBus.getDefault().post(EventMessage(EventMsg.Type.CLOCK_DELETE, clock.timestamp))
                        break
                    }
                    checkIcon.setIconRes(R.drawable.icon_unchecked)
                } else {
                    val clock = worldClock
                    WorldClockManager.clocks.add(clock)
                    AppPrefs.dbHelper.insertClock(clock)
                    EventBus.getDefault().post(EventMessage(EventMsg.Type.CLOCK_INSERT, clock))
                    checkIcon.setIconRes(R.drawable.icon_checked)
                }
            }
            5 -> with(target as SoundItemPresenter) {
                // Tapping a sound other than the current one starts it; tapping the current one
                // clears the presenter's playing state and stops playback.
                if (PlaybackManager.currentId != soundBean.id) {
                    updateState(true)
                    val context = pContext.context
                    val resId = soundBean.id
                    PlaybackManager.stopAll()
                    PlaybackManager.currentId = resId
                    // The queue entry whose id equals the tapped sound supplies the raw resource,
                    // and two MediaPlayer instances are created from it; only the primary gets a
                    // PreparedListener for that bean. If no entry matches, no players are created,
                    // yet the play event below is still posted.
                    for (bean in PlaybackManager.queue) {
                        if (bean.id == resId) {
                            val soundResId = bean.resId
                            PlaybackManager.primaryPlayer = MediaPlayer.create(context, soundResId)
                            PlaybackManager.secondaryPlayer = MediaPlayer.create(context, soundResId)
                            val mediaPlayer = PlaybackManager.primaryPlayer
                            mediaPlayer?.setOnPreparedListener(PreparedListener(bean))
                            break
                        }
                    }
                    EventBus.getDefault().post(PlaybackEvent("event_play_active"))
                } else {
                    updateState(false)
                    PlaybackManager.stopAll()
                }
            }
            6 -> (target as SwipeActivity).closeWithAnimation(0)
            7 -> {
                val presenter = target as SettingItemPresenter
                val language = presenter.pContext.context
                val systemLanguage = LocaleUtils.systemLanguage
                // The current choice handed to the sheet is the saved KEY_PREFERENCE_LANGUAGE, or
                // the system language when nothing is saved, or an empty string if getString
                // returns null.
                val sheet = SheetLanguage(
                    language,
                    AppPrefs.sp.getString("KEY_PREFERENCE_LANGUAGE", systemLanguage) ?: "",
                    kotlin.collections.a_2(2, presenter)
                )
                val activity = presenter.pContext.activity
                val decorView = activity.window.decorView
                sheet.container = (decorView as ViewGroup)
                val contentView = sheet.container.findViewById<View>(android.R.id.content)
                // The bottom inset is whatever the decor view has below the content view. For
                // example, a 2400 px decor with content at top 0 and 2274 px tall gives 126, which
                // is added to the panel's bottom margin below. Without a content view the inset is
                // 0.
                val navigationBarHeight = if (contentView != null) {
                    sheet.container.height - contentView.height - contentView.top
                } else {
                    0
                }

                // Night mode uses the 60 percent black scrim, day mode the 40 percent one.
                if (Theme.nightMode) {
                    sheet.setBackgroundColor(sheet.resources.getColor(R.color.black_60_transparency))
                } else {
                    sheet.setBackgroundColor(sheet.resources.getColor(R.color.black_40_transparency))
                }

                // The dimmed sheet covers the whole window.
                sheet.container.addView(sheet, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                // A tap on the scrim hides the sheet: kind 12 has no branch of its own, falls to
                // the else branch and calls SheetBase.hide.
                sheet.setOnClickListener(ClickHandler(12, sheet))
                v_2.o(sheet, R.layout.sheet_bottom, true)
                v_2.o(sheet.findViewById(R.id.content_container) as ViewGroup, R.layout.sheet_language, true)
                val popContainer = sheet.findViewById<ThemeRectRelativeLayout>(R.id.pop_bg)
                val popContainerInner = sheet.findViewById<ThemeRectRelativeLayout>(R.id.pop_inner_bg)
                val dialogCorner = v_2.b(sheet.context, 40.0f)
                // Each panel gets the same top and bottom radius, and its background is rebuilt
                // after each radius assignment; the inner radius is the outer one minus the value
                // computed from 10.
                val dialogCornerInner = dialogCorner - v_2.b(sheet.context, 10.0f)
                popContainer.apply {
                    topRadius = dialogCorner
                    setBackground(createBackground())
                    bottomRadius = dialogCorner
                    setBackground(createBackground())
                }
                popContainerInner.apply {
                    topRadius = dialogCornerInner
                    setBackground(createBackground())
                    bottomRadius = dialogCornerInner
                    setBackground(createBackground())
                }
                popContainer.layoutParams = (popContainer.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    bottomMargin += navigationBarHeight
                }
                // Each entry pairs the code matched against the saved language with its display
                // label; the first uses the code system_language and a localized string. The order
                // of this list decides the column and row of each item below.
                val languages = ArrayList<NamePair>()
                languages.add(NamePair("system_language", sheet.context.getString(R.string.setting_language_system)))
                languages.add(NamePair("en", "English"))
                languages.add(NamePair("zh-cn", "\u7B80\u4F53\u4E2D\u6587"))
                languages.add(NamePair("zh-tw", "\u7E41\u9AD4\u4E2D\u6587"))
                languages.add(NamePair("in", "Indonesia"))
                languages.add(NamePair("ms", "Melayu"))
                languages.add(NamePair("ru", "P\u0443\u0441\u0441\u043A\u0438\u0439"))
                languages.add(NamePair("th", "\u0E20\u0E32\u0E29\u0E32\u0E44\u0E17\u0E22"))
                languages.add(NamePair("es", "Espa\u00F1ol"))
                languages.add(NamePair("ja", "\u65E5\u672C\u8A9E"))
                languages.add(NamePair("pt", "Portugu\u00EAs"))
                languages.add(NamePair("fr", "Fran\u00E7ais"))
                val leftItemContainer = sheet.findViewById<ViewGroup>(R.id.left_container)
                val middleItemContainer = sheet.findViewById<ViewGroup>(R.id.middle_container)
                val rightItemContainer = sheet.findViewById<ViewGroup>(R.id.right_container)
                leftItemContainer.removeAllViews()
                middleItemContainer.removeAllViews()
                rightItemContainer.removeAllViews()

                // Items are spread over three columns in turn.
                for (languageIndex in languages.indices) {
                    val languageItem: View
                    // With these 12 entries, index % 3 sends indices 0, 3, 6, 9 to the left
                    // column, 1, 4, 7, 10 to the middle and 2, 5, 8, 11 to the right, four rows
                    // each.
                    when (languageIndex % 3) {
                        0 -> {
                            languageItem = LayoutInflater.from(sheet.context).inflate(R.layout.sheet_language_item, leftItemContainer, false)
                            leftItemContainer.addView(languageItem)
                        }
                        1 -> {
                            languageItem = LayoutInflater.from(sheet.context).inflate(R.layout.sheet_language_item, middleItemContainer, false)
                            middleItemContainer.addView(languageItem)
                        }
                        else -> {
                            languageItem = LayoutInflater.from(sheet.context).inflate(R.layout.sheet_language_item, rightItemContainer, false)
                            rightItemContainer.addView(languageItem)
                        }
                    }
                    sheet.extras[languages[languageIndex].name] = languageItem
                    val languageContainer = languageItem.findViewById<ThemeRectRelativeLayout>(R.id.language_container)
                    val languageName = languageItem.findViewById<ThemeTextView>(R.id.language_name)
                    languageName.text = languages[languageIndex].value
                    // The item whose code equals sheet.language, ignoring case, gets color indices
                    // 2 and 0; every other item gets 1 and 5.
                    if (languages[languageIndex].name.equals(sheet.language, ignoreCase = true)) {
                        languageContainer.setColorIndex(2)
                        languageName.setColorIndex(0)
                    } else {
                        languageContainer.setColorIndex(1)
                        languageName.setColorIndex(5)
                    }
                    // The listener receives the whole list and this index, so it can tell which
                    // language was tapped.
                    languageItem.setOnClickListener(ClickListener(sheet, languages, languageIndex))
                }
                sheet.findViewById<View>(R.id.button_positive).setOnClickListener(SheetButtonClickListener(sheet, 0))
                sheet.findViewById<View>(R.id.button_negative).setOnClickListener(SheetButtonClickListener(sheet, 1))
                // Show and hide are 300 ms alpha fades; only the hide animator gets a listener,
                // and only the show animator is started here.
                sheet.animatorShow = ObjectAnimator.ofFloat(sheet, "alpha", 0.0f, 1.0f)
                sheet.animatorHide = ObjectAnimator.ofFloat(sheet, "alpha", 1.0f, 0.0f)
                sheet.animatorShow.duration = 300L
                sheet.animatorHide.duration = 300L
                sheet.animatorHide.addListener(ViewAnimatorListener(sheet, 0))
                sheet.animatorShow.start()

                // Registering sheet.hideState with the activity's back dispatcher lets a back
                // press reach the sheet while that callback is enabled.
                val languageOnBackPressedDispatcher = activity.onBackPressedDispatcher
                languageOnBackPressedDispatcher.addCallback(sheet.hideState)
            }
            8 -> {
                // arg1 of the Model target is cast to String and opened with ACTION_VIEW; any
                // exception, for example when no app handles the URI, is caught and the click does
                // nothing.
                val logUrl: String = (target as Model?)?.arg1 as String
                try {
                    val uri: Uri = Uri.parse(logUrl)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    v!!.context.startActivity(intent)
                } catch (_: Exception) {
                }
            }
            9 -> {
                val activity = (target as SettingItemPresenter).pContext.activity
                val infoDialog: BaseDialogFragment = InfoDialog()
                infoDialog.showDialog(activity.supportFragmentManager, InfoDialog::class.java.simpleName)
            }
            10 -> (target as UpgradeActivity).closeWithAnimation(0)
            11 -> AppUtils.openAppStore(v!!.context, (target as UpgradeModel).packageName)
            else -> (target as SheetBase).hide()
        }
    }
}
