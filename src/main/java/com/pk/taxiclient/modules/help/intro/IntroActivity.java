/*
 * Onboarding slideshow built on the AppIntro library, with five slides chosen by the language
 * preference. An intent extra marks whether it was opened from the side menu. In that case the
 * skip button is hidden, and done or back simply close it. Otherwise done or skip start
 * MainActivity and close the intro, and back does nothing on the first slide.
 */
package com.pk.taxiclient.modules.help.intro;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro;
import com.pk.taxiclient.App;
import com.pk.taxiclient.R;
import com.pk.taxiclient.modules.main.main.MainActivity;

import java.util.ArrayList;

import app.address.SlideItem;
import app.intro.SlideFragment;
import kotlin.collections.CollectionsKt;

public final class IntroActivity extends AppIntro {

    /**
     * Read from the "is_from_side_menu" extra in onCreate, defaulting to false. The back, done and
     * skip handlers all check it.
     */
    private boolean fromSideMenu;

    /**
     * Any language other than "ru" selects the default list. This includes null, because equals is
     * called on the literal.
     */
    private final void addSlides() {
        // The slide set depends on the language preference.
        ArrayList<SlideItem> slides = "ru".equals(App.Companion.getPrefs().getLanguage())
                ? slidesRu : this.slides;

        // Each slide becomes a new SlideFragment whose arguments carry its title and image name
        // under the keys "title" and "image".
        for (final SlideItem slide : slides) {
            Bundle data = new Bundle();
            data.putString("title", slide.getTitle());
            data.putString("image", slide.getImage());

            final Fragment slideFragment = new SlideFragment();
            slideFragment.setArguments(data);
            addSlide(slideFragment);
        }
    }

    private final void openMainAndFinish() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        // In the main flow, back on slide 0 is swallowed and the intro stays open. On later slides
        // AppIntro's default handling applies.
        if (fromSideMenu) finish();
        else if (pager.getCurrentItem() != 0) {
            super.onBackPressed();
        }
    }

    /**
     * Field initializers run during construction, so both lists exist before onCreate calls
     * addSlides. The two lists share titles and differ only in image names, which carry an _ru
     * suffix.
     */
    private final ArrayList<SlideItem> slides= 
            CollectionsKt.arrayListOf(
                    new SlideItem("Поиск адреса", "tutorial1"),
                    new SlideItem("Действия над адресом", "tutorial2"),
                    new SlideItem("Простой способ указания маршрута", "tutorial3"),
                    new SlideItem("Вызов такси", "tutorial4"),
                    new SlideItem("Трекинг заказа", "tutorial5"));

    private final ArrayList<SlideItem> slidesRu =
            CollectionsKt.arrayListOf(
                    new SlideItem("Поиск адреса", "tutorial1_ru"),
                    new SlideItem("Действия над адресом", "tutorial2_ru"),
                    new SlideItem("Простой способ указания маршрута", "tutorial3_ru"),
                    new SlideItem("Вызов такси", "tutorial4_ru"),
                    new SlideItem("Трекинг заказа", "tutorial5_ru"));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromSideMenu = getIntent().getBooleanExtra("is_from_side_menu", false);

        addSlides();
        // Context.getColor exists only from API 23 (M), so older devices read the same colors
        // through Resources.getColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setNextArrowColor(getColor(R.color.new_black_color));
            setColorDoneText(getColor(R.color.new_black_color));
            setColorSkipButton(getColor(R.color.new_black_color));
            selectedIndicatorColor = getColor(R.color.new_black_color);
            unselectedIndicatorColor = getColor(R.color.new_gray_color);
        } else {
            setNextArrowColor(getResources().getColor(R.color.new_black_color));
            setColorDoneText(getResources().getColor(R.color.new_black_color));
            setColorSkipButton(getResources().getColor(R.color.new_black_color));
            selectedIndicatorColor = getResources().getColor(R.color.new_black_color);
            unselectedIndicatorColor = getResources().getColor(R.color.new_gray_color);
        }
        showBackButtonWithDone = true;

        showSkipButton(!fromSideMenu);
        setProgressButtonEnabled(true);

        setVibrate(true);
        setVibrateIntensity(30);
    }

    @Override
    public void onDonePressed(final Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        // When opened from the side menu, finishing returns to the previous screen. Otherwise
        // MainActivity is started and the intro is finished, which removes it from the back stack.
        if (fromSideMenu) finish();
        else openMainAndFinish();
    }

    @Override
    public void onSkipPressed(final Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        if (fromSideMenu) return;
        openMainAndFinish();
    }
}
