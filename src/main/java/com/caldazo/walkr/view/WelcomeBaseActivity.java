/*
 * Runs a paged onboarding flow in which each page lists permission requests, provisions to accept
 * and plain instructions. Next advances only once every item on the current page is granted. A
 * subclass fills pages in setupViews, which onCreate calls before it builds the pager and shows
 * the first page's texts. Next shows the page message for an unticked provision, asks the system
 * for missing permissions, or moves on; onRequestPermissionsResult rechecks permissions through
 * the registered binders. On the last page Next starts the activity named by the home_activity
 * extra and finishes this one.
 */
package com.caldazo.walkr.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.caldazo.walkr.R;
import com.caldazo.walkr.presenter.Presenter;
import com.caldazo.walkr.presenter.PresenterHolder;
import com.caldazo.walkr.theme.ThemeIcon;
import com.caldazo.walkr.theme.ThemeManager;
import com.caldazo.walkr.util.NavigationBarUtils;
import com.caldazo.walkr.util.PermissionUtils;
import com.caldazo.walkr.util.StatusBarUtils;
import com.caldazo.walkr.util.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class WelcomeBaseActivity extends FragmentActivity {
  protected ViewPager viewPager;
  protected TextView titleView;
  protected TextView descriptionView;
  protected List<Page> pages = new ArrayList<>();
  protected int accentColor;
  /**
   * Stays null when the home_activity extra is missing or names no loadable class.
   */
  protected Class targetActivity;

  /**
   * Each PermissionBinder adds itself on every bind, so the list can hold one binder more than
   * once; updating it twice gives the same result.
   */
  protected List<PermissionBinder> binders = new ArrayList<>();

  private void loadTargetActivity() {
    String target = getIntent().getStringExtra("home_activity");
    try {
      // Class.forName throws for a null name as well as an unknown one, and both are swallowed
      // here.
      targetActivity = Class.forName(target);
    } catch (Exception ignore) {
    }
  }

  private void goNext() {
    int current = viewPager.getCurrentItem();
    // The last page hands off to the target activity; any earlier page scrolls forward and shows
    // the next page's texts.
    if (current == pages.size() - 1) {
      startActivity(new Intent(this, targetActivity));
      finish();
    } else {
      viewPager.setCurrentItem(current + 1, true);
      refreshText();
    }
  }

  private void refreshText() {
    titleView.setText(pages.get(viewPager.getCurrentItem()).title);
    descriptionView.setText(pages.get(viewPager.getCurrentItem()).description);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    accentColor = ThemeManager.getInstance().getThemeColor();
    ThemeManager.getInstance().refresh();
    setContentView(R.layout.activity_welcome);

    // Must come before the adapter and refreshText below, which read pages.
    setupViews();
    loadTargetActivity();

    viewPager = findViewById(R.id.view_pager);
    viewPager.setAdapter(new PageAdapter(getSupportFragmentManager()));
    viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      // True from the start of a user drag until scrolling settles, so the check below only runs
      // for swipes and not for the setCurrentItem calls made by Next.
      private boolean dragged;

      @Override
      public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) dragged = true;
        if (state == ViewPager.SCROLL_STATE_IDLE) dragged = false;
      }

      @Override
      public void onPageSelected(int position) {
        // A user's swipe past a page with an item not yet granted goes back to that page, as
        // Next stops there; otherwise the texts follow the page shown.
        for (int i = 0; dragged && i < position; i++) {
          for (PageItem item : pages.get(i).items) {
            if (!item.granted) {
              Toast.makeText(WelcomeBaseActivity.this, pages.get(i).message, Toast.LENGTH_SHORT).show();
              viewPager.setCurrentItem(i, true);
              return;
            }
          }
        }
        refreshText();
      }
    });

    findViewById(R.id.next_button).setOnClickListener(nextClickListener);
    titleView = findViewById(R.id.title);
    titleView.setTextColor(accentColor);
    descriptionView = findViewById(R.id.subtitle);
    refreshText();

    int statusBarColor = ContextCompat.getColor(this, R.color.bar_color);
    StatusBarUtils.setup(this);
    StatusBarUtils.setColor(this, statusBarColor);
    NavigationBarUtils.setColor(this, NavigationBarUtils.useDefaultColor(this) ? statusBarColor : accentColor);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    Page permissionPage = null;
    for (Page page : pages) {
      // No break, so if several pages have the PERMISSION type, the last one is used.
      if (page.type == ItemType.PERMISSION) permissionPage = page;
    }
    if (permissionPage == null) return;

    // Grant state is read again from the system instead of from grantResults, and requestCode is
    // not checked.
    for (PermissionBinder binder : binders) {
      binder.updateGrantState();
    }

    boolean granted = true;
    for (PageItem item : permissionPage.items) {
      if (!item.granted) {
        granted = false;
        break;
      }
    }
    if (granted) {
      // Advances only when every item on the permission page is granted, even if this dialog
      // granted only some of them.
      goNext();
    } else {
      Toast.makeText(this, permissionPage.message, Toast.LENGTH_SHORT).show();
    }
  }

  private View.OnClickListener nextClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      int current = viewPager.getCurrentItem();
      boolean grantAll = true;
      List<String> permissions = new ArrayList<>();
      Page page = pages.get(current);
      for (PageItem item : page.items) {
        if (!item.granted) {
          grantAll = false;
          // An unticked provision ends the click at once, so any permissions gathered before it in
          // the list are not requested yet.
          if (item.type == ItemType.PROVISION) {
            Toast.makeText(v.getContext(), page.message, Toast.LENGTH_SHORT).show();
            return;
          }
          if (item.type == ItemType.PERMISSION) {
            // Missing permissions from all such items are gathered into a single system request.
            Collections.addAll(permissions, item.permissions);
          }
        }
      }
      if (!permissions.isEmpty()) {
        ActivityCompat.requestPermissions(WelcomeBaseActivity.this, permissions.toArray(new String[permissions.size()]), 1048);
      }
      // Any item left ungranted, of any type, keeps grantAll false; after a permission request,
      // advancing waits for onRequestPermissionsResult.
      if (grantAll) {
        goNext();
      }
    }
  };

  private class PageAdapter extends FragmentPagerAdapter {

    public PageAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public Fragment getItem(int position) {
      PageFragment fragment = new PageFragment();
      // The page is handed over directly; the position argument below covers fragments that the
      // framework rebuilds without calling getItem.
      fragment.setPage(pages.get(position));
      // Kept so that a fragment the framework recreates finds its page again.
      Bundle arguments = new Bundle();
      arguments.putInt("position", position);
      fragment.setArguments(arguments);
      return fragment;
    }

    @Override
    public int getCount() {
      return  pages.size();
    }
  }

  public static class PageFragment extends Fragment {
    public WelcomeBaseActivity.PageItemAdapter adapter;

    public WalkrRecyclerView recyclerView;
    public Page page;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.welcome_page, container, false);
      recyclerView = view.findViewById(R.id.recycler_view);
      return view;
    }

    public void setPage(Page page) {
      this.page = page;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
      if (page == null) {
        // Relies on setupViews having filled pages again in onCreate before the rebuilt fragment
        // creates its view.
        page = ((WelcomeBaseActivity) getActivity()).pages.get(getArguments().getInt("position"));
      }
      adapter = new WelcomeBaseActivity.PageItemAdapter();
      adapter.setData(page.items);
      recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
      recyclerView.setAdapter(adapter);

      super.onViewCreated(view, savedInstanceState);
    }
  }

  protected abstract void setupViews();

  public static class PageItemAdapter extends WalkrRecyclerView.PresenterAdapter<PageItem> {

    @Override
    protected PresenterHolder createPresenterHolder(ViewGroup parent, int viewType) {
      PresenterHolder holder = null;
      ItemBinder binder = null;
      // The view type is the ItemType ordinal from getItemViewType, so this lookup and that method
      // must agree on the enum order.
      switch (ItemType.values()[viewType]) {
        case PERMISSION:
          ViewGroup permissionView = (ViewGroup) ViewUtils.inflate(parent, R.layout.welcome_item_permission);
          holder = new PresenterHolder(permissionView);
          binder = new PermissionBinder();
          break;
        case PROVISION:
          ViewGroup provisionView = (ViewGroup) ViewUtils.inflate(parent, R.layout.welcome_item_provision);
          holder = new PresenterHolder(provisionView);
          binder = new WelcomeBaseActivity.ProvisionBinder();
          break;
        case INSTRUCTION:
          ViewGroup instructionView = (ViewGroup) ViewUtils.inflate(parent, R.layout.welcome_item_instruction);
          holder = new PresenterHolder(instructionView);
          binder = new InstructionBinder();
          break;
      }
      if (holder != null) {
        holder.addPresenter(binder);
      }
      return holder;
    }

    @Override
    public int getItemViewType(int position) {
      PageItem item = (PageItem) getItem(position);

      return item.type.ordinal();
    }
  }

  private abstract static class ItemBinder extends Presenter {

    @Override
    protected void onBind(Object item) {
      // Every item this adapter binds is a PageItem, which makes the cast hold.
      bind((PageItem) item);
    }

    protected abstract void bind(PageItem item);

    @Override
    protected void onUnbind() {

    }
  }

  private static class PermissionBinder extends ItemBinder {
    private PageItem item;

    @Override
    protected void bind(PageItem item) {
      this.item = item;
      // Runs first so that item.granted reflects the system's current grant state, not a stored
      // value.
      updateGrantState();
      ((ThemeIcon) views.find(R.id.check_icon).getView()).setImageResId(R.drawable.ic_check);

      if (this.item.iconRes != 0) {
        views.find(R.id.item_icon).setVisibility(View.VISIBLE);
        ((ThemeIcon) views.find(R.id.item_icon).getView()).setImageResId(this.item.iconRes);
      } else {
        views.find(R.id.item_icon).setVisibility(View.GONE);
      }
      views.find(R.id.title).setText(item.titleRes);
      views.find(R.id.title).setTextColor(item.activity.accentColor);
      views.find(R.id.content).setText(item.descriptionRes);

      // Registers for rechecks in onRequestPermissionsResult; item.activity must therefore be set
      // on every permission item.
      this.item.activity.binders.add(this);
    }

    public void updateGrantState() {
      boolean granted = true;
      // With an empty permissions array the loop does not run, and the item counts as granted.
      for (String permission : item.permissions) {
        if (!PermissionUtils.isGranted(permission, item.activity)) {
          granted = false;
          break;
        }
      }
      if (granted) {
        item.granted = true;
        views.find(R.id.check_icon).setVisibility(View.VISIBLE);
      } else {
        item.granted = false;
        views.find(R.id.check_icon).setVisibility(View.INVISIBLE);
      }
    }
  }

  private static class ProvisionBinder extends ItemBinder {
    private PageItem item;

    @Override
    protected void bind(PageItem item) {
      this.item = item;
      views.find(R.id.content).setText(item.descriptionRes);
      views.find(R.id.content).getTextView().setLinkTextColor(item.activity.accentColor);
      views.find(R.id.content).getTextView().setMovementMethod(LinkMovementMethod.getInstance());
      // The box is shown unticked on each bind; after that, the listener copies each tick or
      // untick into the bound item's granted flag, which Next reads.
      views.find(R.id.check_box).setChecked(false);
      views.find(R.id.check_box).getCompoundButton().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          ProvisionBinder.this.item.granted = isChecked;
        }
      });
    }
  }

  private static class InstructionBinder extends ItemBinder {

    @Override
    protected void bind(PageItem item) {
      // An iconRes of 0 means no icon, and the icon view is hidden.
      if (item.iconRes != 0) {
        ((ThemeIcon) views.find(R.id.item_icon).getView()).setImageResId(item.iconRes);
      } else {
        views.find(R.id.item_icon).setVisibility(View.GONE);
      }
      views.find(R.id.title).setText(item.titleRes);
      views.find(R.id.title).setTextColor(item.activity.accentColor);
      views.find(R.id.content).setText(item.descriptionRes);
    }
  }

  /**
   * Inner class, so it is created through an activity instance; activity supplies the accent color
   * and the context for permission checks.
   */
  public class PageItem {
    public ItemType type;
    public int iconRes;
    public int titleRes;
    public int descriptionRes;
    public boolean granted;
    public WelcomeBaseActivity activity;
    public String[] permissions;
  }

  /**
   * message is the toast text shown while an item on this page is still ungranted.
   */
  public class Page {
    public ItemType type;
    public String title;
    public String description;
    public String message;
    public List<PageItem> items;
  }

  /**
   * Ordinals serve as RecyclerView view types, so reordering the constants changes the view type
   * numbers but keeps the mapping consistent.
   */
  public enum ItemType {
    PERMISSION, PROVISION, INSTRUCTION
  }
}
