/*
 * Feeds rows from headerItems, items and footerItems laid end to end, so one flat position picks
 * one Model whose type is the row's view type. o() turns that type into a layout plus a presenter,
 * held in a PresenterBinder inside a PresenterViewHolder. A model is bound in p() and unbound in
 * q(), and attachedHolders holds the holders between those two calls. Callers fill it through the
 * items setter, as SoundFragment does.
 */
package ui.clock.list

import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.g_2
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.C
import androidx.recyclerview.widget.D_2
import androidx.recyclerview.widget.U_2

import com.caldazo.baymax.R

import app.AppUtils
import model.Model
import app.presenter.clock.SettingItemPresenter
import com.caldazo.noise.SoundItemPresenter
import app.presenter.worldclock.WorldClockItemPresenter
import app.presenter.worldclock.WorldClockPresenter
import app.ui2.DarkModePresenter
import com.caldazo.walkr.presenter.PresenterBinder
import com.caldazo.walkr.view.PresenterViewHolder

class ClockListAdapter : C() {
  /**
   * Filled in p() and emptied in q(); being a set, a holder that passes through p() twice is kept
   * once.
   */
  val attachedHolders = HashSet<PresenterViewHolder>()
  private val mainThreadHandler = Handler(Looper.getMainLooper())

  val headerItems = ArrayList<Model>()
  val footerItems = ArrayList<Model>()

  /**
   * 显示的数据列表，设置后刷新 adapter
   */
  var items: MutableList<Model> = ArrayList()
    set(value) {
      // Assigning replaces the list and calls b() on d. Changing the list in place bypasses this,
      // so such callers make their own calls on d, as ClockFragment does with c() and d().
      field = value
      (d as D_2).b()
    }

  public override fun e(): Int {
    // With 2 headers, 3 items and 1 footer this is 6, one past the last position getItem resolves.
    return items.size + headerItems.size + footerItems.size
  }

  public override fun g(i: Int): Int {
    // A position that getItem cannot resolve gives type 0.
    return getItem(i)?.type ?: 0
  }

  public override fun n(holder: U_2, i: Int) {
    // 数据在 p() 中绑定
  }

  /**
   * Works in two stages. The types checked first get their layout and presenter together and
   * return at once. The g_2 types are split between one chain that chooses the layout and a second
   * chain that adds the presenter.
   */
  public override fun o(parent: ViewGroup, i: Int): U_2 {
    var presenter: PresenterBinder? = null

    // 根据布局类型，选择相应的 Presenter 类
    if (i == 1000) {
      presenter = PresenterBinder(LayoutInflater.from(parent.context).inflate(R.layout.world_clock_item, parent, false) as ViewGroup)
      presenter.addPresenter(WorldClockItemPresenter())
    } else if (i == AppUtils.TYPE_WORLD_CLOCK_ADD) {
      presenter = PresenterBinder(LayoutInflater.from(parent.context).inflate(R.layout.world_clock_add, parent, false) as ViewGroup)
      presenter.addPresenter(WorldClockPresenter())
    } else if (i == AppUtils.TYPE_STOPWATCH_POINT) {
      presenter = PresenterBinder(LayoutInflater.from(parent.context).inflate(R.layout.stopwatch_point_item, parent, false) as ViewGroup)
      presenter.addPresenter(SettingItemPresenter(2))
    } else if (i == AppUtils.TYPE_SETTING_SWITCH) {
      presenter = PresenterBinder(LayoutInflater.from(parent.context).inflate(R.layout.setting_item_switch, parent, false) as ViewGroup)
      presenter.addPresenter(SettingItemPresenter(1))
    } else if (i == AppUtils.TYPE_INDICATOR) {
      presenter = PresenterBinder(LayoutInflater.from(parent.context).inflate(R.layout.card_common_indicator, parent, false) as ViewGroup)
      presenter.addPresenter(SettingItemPresenter(0))
    } else if (i == AppUtils.TYPE_SOUND) {
      presenter = PresenterBinder(LayoutInflater.from(parent.context).inflate(R.layout.sound_item, parent, false) as ViewGroup)
      presenter.addPresenter(SoundItemPresenter())
    }

    // 上面已创建的直接返回
    if (presenter != null) {
      return PresenterViewHolder(presenter)
    }

    // 其余类型，先按布局创建
    presenter = if (i == g_2.c) {
      PresenterBinder(LayoutInflater.from(parent.context).inflate(R.layout.card_swipe_header, parent, false) as ViewGroup)
    } else if (i == g_2.d_3) {
      PresenterBinder(LayoutInflater.from(parent.context).inflate(R.layout.common_divider, parent, false) as ViewGroup)
    } else if (i == g_2.e) {
      PresenterBinder(LayoutInflater.from(parent.context).inflate(R.layout.common_divider_line, parent, false) as ViewGroup)
    } else if (i == g_2.f) {
      PresenterBinder(LayoutInflater.from(parent.context).inflate(R.layout.common_divider_horizon, parent, false) as ViewGroup)
    } else if (i == g_2.g) {
      PresenterBinder(LayoutInflater.from(parent.context).inflate(R.layout.setting_group_title, parent, false) as ViewGroup)
    } else if (i == g_2.h) {
      // g_2.h, i, j and k share setting_item_go and differ only in the presenter added below.
      PresenterBinder(LayoutInflater.from(parent.context).inflate(R.layout.setting_item_go, parent, false) as ViewGroup)
    } else if (i == g_2.i) {
      PresenterBinder(LayoutInflater.from(parent.context).inflate(R.layout.setting_item_go, parent, false) as ViewGroup)
    } else if (i == g_2.j) {
      PresenterBinder(LayoutInflater.from(parent.context).inflate(R.layout.setting_item_go, parent, false) as ViewGroup)
    } else if (i == g_2.k) {
      PresenterBinder(LayoutInflater.from(parent.context).inflate(R.layout.setting_item_go, parent, false) as ViewGroup)
    } else if (i == g_2.l) {
      PresenterBinder(LayoutInflater.from(parent.context).inflate(R.layout.setting_item_desc, parent, false) as ViewGroup)
    } else if (i == g_2.m) {
      PresenterBinder(LayoutInflater.from(parent.context).inflate(R.layout.setting_item_meow, parent, false) as ViewGroup)
    } else {
      PresenterBinder(View(parent.context))
    }

    // 再为其余类型添加 Presenter
    if (i == g_2.c) {
      presenter.addPresenter(SettingItemPresenter(12))
    } else if (i == g_2.d_3) {
      presenter.addPresenter(SettingItemPresenter(5))
    } else if (i == g_2.e) {
      presenter.addPresenter(SettingItemPresenter(4))
    } else if (i == g_2.f) {
      presenter.addPresenter(SettingItemPresenter(3))
    } else if (i == g_2.g) {
      presenter.addPresenter(SettingItemPresenter(10))
    } else if (i == g_2.h) {
      presenter.addPresenter(DarkModePresenter())

    } else if (i == g_2.i) {
      presenter.addPresenter(SettingItemPresenter(6))
    } else if (i == g_2.j) {
      presenter.addPresenter(SettingItemPresenter(9))
    } else if (i == g_2.k) {
      presenter.addPresenter(SettingItemPresenter(8))
    } else if (i == g_2.l) {
      presenter.addPresenter(SettingItemPresenter(11))
    } else if (i == g_2.m) {
      presenter.addPresenter(SettingItemPresenter(7))
    }
    return PresenterViewHolder(presenter)
  }

  /**
   * The position comes from holder.r and is -1 when that is null. In that case getItem returns
   * null and nothing is bound, yet the holder still joins attachedHolders.
   */
  public override fun p(holder: U_2) {
    holder as PresenterViewHolder
    val recyclerView = holder.r
    val pos = if (recyclerView == null) -1 else recyclerView.D(holder)
    val model = getItem(pos)
    if (model != null) {
      holder.binder.bind(model)
    }
    attachedHolders.add(holder)
  }

  override fun q(holder: U_2) {
    holder as PresenterViewHolder
    holder.binder.unbind()
    attachedHolders.remove(holder)
  }

  /**
   * For 2 headers, 3 items and 1 footer, positions 0–1 give headerItems, 2–4 give items[i - 2], 5
   * gives footerItems[0], and 6 or any negative value gives null.
   */
  fun getItem(i: Int): Model? {
    val itemCount = items.size
    val headerCount = headerItems.size
    val footerCount = footerItems.size
    return if (i < 0) {
      null
    } else if (i < headerCount) {
      headerItems[i]
    } else if (i < headerCount + itemCount) {
      items[i - headerCount]
    } else if (i < headerCount + itemCount + footerCount) {
      footerItems[i - headerCount - itemCount]
    } else {
      null
    }
  }
}
