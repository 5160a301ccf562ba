/*
 * Shows the add-world-clock screen, a search field above a list of world clocks. On view creation
 * it wires the field's clear icon, starts the entrance animation and loads the full world clock
 * list from the database. v() creates a CitySearcher, adds the listener and attaches the searcher
 * to the input field, and w() removes the listener and detaches it. The listener replaces the list
 * with search results or reloads the full list on refresh, and every list set here ends with a
 * COMMON_END footer model.
 */
package com.caldazo.disney.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;

import com.caldazo.disney.AppResources;
import com.caldazo.disney.AppResources.Id;
import com.caldazo.disney.MainApplication;
import com.caldazo.disney.helper.CitySearcher;
import com.caldazo.disney.model.Model;
import com.caldazo.walkr.util.ViewInflater;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

public class ClockAddFragment extends ListFragment {
    protected View backgroundView;
    protected View contentContainer;
    private EditText inputEdit;
    private View iconClean;

    /**
     * A new instance is created in each v() call and released in w(), so w() depends on v() having
     * run first.
     */
    private CitySearcher citySearcher;

    /**
     * Queries off the main thread, then on the main thread builds one CARD_WORLD model per clock
     * plus a footer and replaces the adapter data with them.
     */
    private void loadWorldClocks() {
        new AsyncTask<Void, Void, List<Model.ClockItem>>() {
            @Override
            protected List<Model.ClockItem> doInBackground(Void... params) {
                return MainApplication.getInstance().getDatabase().queryWorldClocks();
            }

            @Override
            protected void onPostExecute(List<Model.ClockItem> clocks) {
                List<Model> list = new ArrayList<>();
                for (Model.ClockItem item : clocks) {
                    Model clockModel = new Model(Model.Type.CARD_WORLD);
                    clockModel.data = item;
                    list.add(clockModel);
                }
                list.add(new Model(Model.Type.COMMON_END));
                adapter.setData(list);
            }
        }.execute();
    }

    private void startEnterAnimation() {
        // Animates a fraction from 0 to 1; the decelerate interpolator makes it slow towards the
        // end.
        ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.a(1000L);
        animator.a(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame passes the fraction to backgroundView and the remaining share of the
                // content height to contentContainer. For example, with a 600 px height at a value
                // of 0.5, the second call receives 300.
                float value = (Float) animation.getAnimatedValue();
                ViewCompat.b(backgroundView, value);
                ViewCompat.a(contentContainer, (1 - value) * contentContainer.getHeight());
            }
        });
        animator.a();
    }

    private View.OnClickListener clearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clearing the text triggers afterTextChanged, which hides the icon again.
            inputEdit.setText("");
        }
    };

    /**
     * Only afterTextChanged acts. It hides the clear icon while the field is empty and shows it
     * otherwise, and INVISIBLE keeps the icon's layout space.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().isEmpty()) {
                iconClean.setVisibility(View.INVISIBLE);
            } else {
                iconClean.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * onSearchStart does nothing. Results replace the list in the same form that loadWorldClocks
     * builds, so an empty result still leaves the footer.
     */
    private CitySearcher.Listener citySearchListener = new CitySearcher.Listener() {
        @Override
        public void onSearchStart() {

        }

        @Override
        public void onSearchResults(List<Model.ClockItem> clocks) {
            List<Model> list = new ArrayList<>();
            for (Model.ClockItem item : clocks) {
                Model clockModel = new Model(Model.Type.CARD_WORLD);
                clockModel.data = item;
                list.add(clockModel);
            }
            list.add(new Model(Model.Type.COMMON_END));
            adapter.setData(list);
        }

        @Override
        public void onSearchRefresh() {
            // A refresh reloads the full database list instead of search results.
            loadWorldClocks();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return ViewInflater.inflate(container, AppResources.Layout.fragment_clock_add);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        contentContainer = view.findViewById(Id.content_container);
        backgroundView = view.findViewById(Id.background);
        iconClean = view.findViewById(Id.icon_clean);
        // input_edit is looked up inside contentContainer, so the field must belong to that
        // subtree of the layout.
        inputEdit = (EditText) contentContainer.findViewById(Id.input_edit);
        inputEdit.addTextChangedListener(textWatcher);

        iconClean.setOnClickListener(clearClickListener);

        startEnterAnimation();

        // The load starts after the animation, so the list can fill while the animation is still
        // running.
        loadWorldClocks();
    }

    @Override
    public void v() {
        super.v();

        citySearcher = new CitySearcher();
        citySearcher.addListener(citySearchListener);
        citySearcher.attach(inputEdit);
    }

    @Override
    public void w() {
        super.w();
        citySearcher.removeListener(citySearchListener);
        citySearcher.detach();
    }
}
