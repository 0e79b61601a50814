/*
 * Realm transaction that copies saved playback progress onto the stored movie with the same name,
 * marking it recent and setting its pro and position values. Code 0 copies those three; 1 and
 * every other code also copy tmdb_id. If no movie has that name, nothing changes.
 */
package shtv.shadeed.tiviapps.base;

import io.realm.Realm;
import io.realm.RealmQuery;

import shtv.shadeed.tiviapps.models.MovieModel;
import shtv.shadeed.tiviapps.models.ResumeModel;

public final class MovieResumeTransaction implements Realm.Transaction {

    public final int type;

    public final ResumeModel resume;

    public MovieResumeTransaction(ResumeModel resume, int type) {
        this.type = type;
        this.resume = resume;
    }

    @Override
    public final void execute(Realm realm) {
        switch (this.type) {
            case 0: {
                RealmQuery query = realm.where(MovieModel.class);
                // Matching is by exact name, and findFirst picks only the first of any duplicates.
                query.equalTo("name", this.resume.getName());
                MovieModel movie = (MovieModel) query.findFirst();
                if (movie != null) {
                    movie.setIs_recent(true);
                    // pro and last_position are copied unchanged, with no range check.
                    movie.setPro(this.resume.getPro());
                    movie.setTime(this.resume.getLast_position());
                }
                break;
            }
            case 1: {
                RealmQuery query = realm.where(MovieModel.class);
                query.equalTo("name", this.resume.getName());
                MovieModel movie = (MovieModel) query.findFirst();
                if (movie != null) {
                    movie.setIs_recent(true);
                    movie.setPro(this.resume.getPro());
                    movie.setTime(this.resume.getLast_position());
                    // Code 0, the one RefreshCallback uses, leaves tmdb_id as the downloaded rows
                    // had it.
                    movie.setTmdb_id(this.resume.getTmdb_id());
                }
                break;
            }

            default:
                RealmQuery query = realm.where(MovieModel.class);
                query.equalTo("name", this.resume.getName());
                MovieModel movie = (MovieModel) query.findFirst();
                if (movie != null) {
                    movie.setIs_recent(true);
                    movie.setPro(this.resume.getPro());
                    movie.setTime(this.resume.getLast_position());
                    movie.setTmdb_id(this.resume.getTmdb_id());
                }
        }
    }
}
