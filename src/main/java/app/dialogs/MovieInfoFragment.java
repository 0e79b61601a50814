/*
 * Shows a movie's name, description, a combined resolution line and a poster in an untitled dialog
 * that closes when its click area is tapped. newInstance copies the strings into fields, and
 * onCreateView reads them while it builds the view.
 */
package app.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;


import shtv.shadeed.Player8kPrime.R;

public class MovieInfoFragment extends DialogFragment {

    public TextView nameView;
    public TextView descriptionView;
    public TextView resolutionView;
    public ImageView posterView;
    public String name;
    public String description;
    public String imageUrl;
    public String resolutionText;
    public String subtitle = "";
    public String language = "";
    public String tag = "";
    public View clickArea;

    /**
     * Each argument overwrites its field, so a null tag, subtitle or language replaces the
     * empty-string default.
     */
    public static MovieInfoFragment newInstance(String name, String description, String imageUrl,
                                                 String resolution, String tag, String subtitle, String language) {
        MovieInfoFragment fragment = new MovieInfoFragment();
        fragment.name = name;
        fragment.description = description;
        fragment.imageUrl = imageUrl;
        fragment.resolutionText = resolution;
        fragment.tag = tag;
        fragment.subtitle = subtitle;
        fragment.language = language;
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dlg_movie_info, container, false);
        nameView = root.findViewById(R.id.txt_name);
        descriptionView = root.findViewById(R.id.txt_description);
        resolutionView = root.findViewById(R.id.txt_resolution);
        posterView = root.findViewById(R.id.image_movie);
        clickArea = root.findViewById(R.id.view_click);

        clickArea.setOnClickListener(view -> dismiss());

        nameView.setText(name);
        descriptionView.setText(description);
        // Joins four parts with single spaces, and a null part shows as the text null. For example
        // 1080p, HD, an empty subtitle and EN give "1080p HD  EN", with two spaces where the
        // subtitle is empty.
        String fullResolution = resolutionText + " " + tag + " " + subtitle + " " + language;
        resolutionView.setText(fullResolution);
        
        // Width and height handed to the image loader together with the placeholder and error
        // drawables.
        int width = 670;
        int height = 1000;
        android.support.v4.media.session.ImageLoader.load(getContext(), posterView, imageUrl,
                R.drawable.media_placeholder, R.drawable.media_error_bg, width, height);
        return root;
    }
}
