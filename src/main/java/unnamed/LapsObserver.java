/*
 * Forwards the emitted lap list to MainPresenter.showLaps, which fills the list and shows or hides
 * its section.
 */
package unnamed;

import java.util.LinkedList;

public final class LapsObserver extends PresenterObserver<LinkedList<Lap>> {

    public LapsObserver(MainPresenter presenter) {
        super(presenter);
    }

    @Override
    public void onNext(LinkedList<Lap> laps) {
        presenter.showLaps(laps);
    }
}
