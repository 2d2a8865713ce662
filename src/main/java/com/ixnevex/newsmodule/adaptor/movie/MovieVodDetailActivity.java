/*
 * Adds a movie card to the video on-demand detail screen: poster, Chinese and English names, year,
 * running time and synopsis. showDetail lets the parent screen do its work first, then fills the
 * card from the inherited item field, and makes the card visible only after every field is set.
 */
package com.ixnevex.newsmodule.adaptor.movie;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleItemReciver;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.VideoVodDetailActivity;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/**
 * Movie (list type 17): the on-demand video screen with the film's card above the detail pane —
 * poster, Chinese and English names, year, running time and synopsis (the article's movie
 * {enName, year, mvTime} and summary).
 */
public class MovieVodDetailActivity extends VideoVodDetailActivity {

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_movievod_detail;
    }

    @Override
    protected void showDetail(ArticleItemReciver data) {
        super.showDetail(data);
        // Runs after super, so the parent's detail is in place first. The card is read from the
        // inherited item, not from data.
        showMovieCard(item);
    }

    protected void showMovieCard(ArticleItem movieItem) {
        View card = Utility.findViewById(mRootView, R.id.movieCard);
        NetImageViewX poster = (NetImageViewX) Utility.findViewById(mRootView, R.id.moviePoster);
        TextView cnName = (TextView) Utility.findViewById(mRootView, R.id.movieCnName);
        TextView enName = (TextView) Utility.findViewById(mRootView, R.id.movieEnName);
        TextView year = (TextView) Utility.findViewById(mRootView, R.id.movieYear);
        TextView mvTime = (TextView) Utility.findViewById(mRootView, R.id.movieTime);
        TextView summary = (TextView) Utility.findViewById(mRootView, R.id.movieSummary);
        // The default background and drawable are set before load is called.
        poster.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
        poster.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        poster.load(movieItem.getLogo());
        cnName.setText(movieItem.getTitle());
        ArticleItem.Movie movie = movieItem.getMovie();
        // Without movie data, the English name, year and time keep whatever text they already had.
        if (movie != null) {
            enName.setText(movie.getEnName());
            year.setText(movie.getYear());
            // The running time is formatted through movie_minutes with the raw value as its
            // argument. An empty value gives empty text rather than a formatted string.
            mvTime.setText(TextUtils.isEmpty(movie.getMvTime()) ? "" : getString(R.string.movie_minutes, movie.getMvTime()));
        }
        // Visibility is decided from the text after it is set, so this also covers the case with
        // no movie data; a null or empty name hides the view.
        enName.setVisibility(TextUtils.isEmpty(enName.getText()) ? View.GONE : View.VISIBLE);
        summary.setText(movieItem.getSummary());
        // TextUtils.isEmpty treats null as empty, so a missing summary hides the view.
        summary.setVisibility(TextUtils.isEmpty(movieItem.getSummary()) ? View.GONE : View.VISIBLE);
        card.setVisibility(View.VISIBLE);
    }
}
