/*
 * Declares the Dagger graph: the builder takes the App instance through application before build,
 * and inject fills App. Each @ContributesAndroidInjector method makes Dagger generate a
 * subcomponent for that activity or for StopwatchService. These are registered in the
 * AndroidInjectionModule maps that App's injectors read, so each of those classes can request its
 * own injection, such as MainActivity's MainPresenter.
 */
package unnamed;

import com.zenvorix.stopwatch.App;
import com.zenvorix.stopwatch.service.StopwatchService;
import com.zenvorix.stopwatch.ui.activity.MainActivity;
import com.zenvorix.stopwatch.ui.activity.SettingsActivity;

import dagger.BindsInstance;
import dagger.Component;
import dagger.Module;
import dagger.android.AndroidInjectionModule;
import dagger.android.ContributesAndroidInjector;

/**
 * The application's component; dagger-compiler generates DaggerAppComponent from it. It fills App's
 * activity and service injectors, which inject the activities and StopwatchService.
 */
@Component(modules = {AndroidInjectionModule.class, AppComponent.InjectorsModule.class})
public interface AppComponent {

    void inject(App app);

    @Component.Builder
    interface Builder {

        @BindsInstance
        Builder application(App application);

        AppComponent build();
    }

    @Module
    abstract class InjectorsModule {

        @ContributesAndroidInjector
        abstract MainActivity mainActivity();

        @ContributesAndroidInjector
        abstract SettingsActivity settingsActivity();

        @ContributesAndroidInjector
        abstract StopwatchService stopwatchService();
    }
}
