package ir.garrofen.elaanplus;

import android.support.v4.content.FileProvider;

/**
 * The library's own FileProvider (authority "<applicationId>.fileProvider"), declared apart from the app's, since one
 * provider class can be declared only once in a manifest.
 */
public class GarrofenFileProvider extends FileProvider {
}
