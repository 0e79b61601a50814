package shtv.shadeed.tiviapps.pages.movie;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import app.adapters.MovieCreditAdapter;
import app.movies.CreditScreenHost;

import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.base.CategoryHelper;
import shtv.shadeed.tiviapps.models.MovieCreditModel;

/**
 * The credits screen of a cast member, opened from the detail page's cast row (for a result).
 * Its films are poster cards (MovieCreditAdapter viewType 0, item_home_vod); the card in focus or
 * touched is shown large with its title. Search sends the shown title back as "search_key", and
 * the detail page then opens the search page with it (SearchResultCallback mode 2).
 * Intent extras: "name" the cast member, "credits" the films as Gson JSON of MovieCreditModel.
 */
public class MovieCreditActivity extends AppCompatActivity {
    /**
     * This is static and so shared across instances; onCreate resets it to 0.
     */
    public static int selectedPosition = 0;

    public MovieCreditModel shownCredit;

    public TextView titleText;
    public ImageView posterImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_credit);
        titleText = findViewById(R.id.txt_title);
        posterImage = findViewById(R.id.im_background);
        ((TextView) findViewById(R.id.txt_name)).setText(getIntent().getStringExtra("name"));

        ArrayList<MovieCreditModel> credits = null;
        String json = getIntent().getStringExtra("credits");
        if (json != null) {
            // Gson returns null for the JSON "null", which the next check turns into an empty
            // list.
            credits = new Gson().fromJson(json, new TypeToken<ArrayList<MovieCreditModel>>() {
            }.getType());
        }
        if (credits == null) {
            credits = new ArrayList<>();
        }
        selectedPosition = 0;

        MovieCreditAdapter adapter = new MovieCreditAdapter(0);
        adapter.items = credits;
        adapter.extra = this;
        adapter.selectedValue = new CreditScreenHost(this);
        // The int is copied here, so later changes to the static field do not reach the adapter.
        adapter.selectedPosition = selectedPosition;
        RecyclerView list = findViewById(R.id.recycler_credit);
        // The grid has five columns.
        list.setLayoutManager(new GridLayoutManager(this, 5));
        list.setAdapter(adapter);
        // With no credits, shownCredit stays null and Search finishes without setting a result, so
        // the caller gets RESULT_CANCELED.
        if (!credits.isEmpty()) {
            showCredit(credits.get(0));
        }

        findViewById(R.id.btn_search).setOnClickListener(v -> {
            if (shownCredit != null) {
                Intent result = new Intent();
                result.putExtra("search_key", shownCredit.getTitle());
                setResult(RESULT_OK, result);
            }
            finish();
        });
    }

    /**
     * Shows one film large: its title and its poster.
     */
    public void showCredit(MovieCreditModel credit) {
        shownCredit = credit;
        titleText.setText(credit.getTitle());
        // The poster path is appended to the image base URL; failed loads show media_error_bg.
        Glide.with(this).load(CategoryHelper.imageBaseUrl + credit.getPoster_path())
                .placeholder(R.drawable.media_placeholder).error(R.drawable.media_error_bg).into(posterImage);
    }
}
