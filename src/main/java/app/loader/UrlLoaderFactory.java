/*
 * Builds a UriModelLoader for one target class. It asks the registry for two delegates that
 * produce that class, one from a File and one from a Uri, and passes them in that order.
 */
package app.loader;

import android.content.Context;
import android.net.Uri;

import java.io.File;

import model.DataLoader;
import model.DataLoaderFactory;
import model.LoaderRegistry;

public final class UrlLoaderFactory implements DataLoaderFactory {

    /**
     * Passed through as given; UriModelLoader replaces it with the application context.
     */
    public final Context context;

    public final Class modelClass;

    public UrlLoaderFactory(Context context, Class modelClass) {
        this.context = context;
        this.modelClass = modelClass;
    }

    @Override
    public final DataLoader build(LoaderRegistry delegatesFactory) {
        return new UriModelLoader(
                context,
                delegatesFactory.build(File.class, modelClass),
                delegatesFactory.build(Uri.class, modelClass),
                modelClass);
    }
}
