// Host part, not app code: the app's signing certificate, which an installed app has and which
// Robolectric leaves null (MyApplication.onCreate reads PackageInfo.signatures). This shadow of the
// package manager hands out a self-signed certificate made for this project. robolectric.properties
// installs it for the start and the tests.
package host;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
public class SigningCertificateShadow extends ShadowApplicationPackageManager {
    static final String CERTIFICATE =
            "308201e53082014ea003020102020900a6db0762cad068a0300d06092a864886f70d01010b050030223120301e060355" +
            "0403131756656869636c652048442050686f746f204672616d65733020170d3236313231303230353233315a180f3230" +
            "3534303432373230353233315a30223120301e0603550403131756656869636c652048442050686f746f204672616d65" +
            "7330819f300d06092a864886f70d010101050003818d0030818902818100c0d1cae093ab83601ab3ca504e6d35ccb498" +
            "11f630abe276c9010cb6eb7f47d02f4ece6fdd5a7a46f65e0c3d27edf26f55089616e89d75b453f98645c13a51ee3965" +
            "ab6da1d4ef5a293c5727106f9eb9f0b54fa0dd674402b12fdf5a3708ec6cdf2ac2b19923e757914b5e238c1cb487df2d" +
            "e35c1dc4b5c9412681f0d8557cdf0203010001a321301f301d0603551d0e04160414208dce6c57ca11e52b8435ab0d6b" +
            "143cc92c6546300d06092a864886f70d01010b050003818100b47564300edd8c7accce27749299efcd7d6674ab377d06" +
            "1964de48e68bb0c4d04535888acf006c9f931ac7a3af6d0011756edafc8e09a561a01d8f3ab180f22372541aa183174d" +
            "72e16d18085b4fc6d15fabf01e4d0518f4118e6c4bea8b373f2d9d9369a962a90be11f466861d86339ab218195956b25" +
            "764419bf295534b618";

    @Implementation
    @Override
    protected PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        PackageInfo info = super.getPackageInfo(packageName, flags);
        // Only GET_SIGNATURES gets this certificate; a GET_SIGNING_CERTIFICATES request, which on
        // Android fills signingInfo, gets none from here.
        if ((flags & PackageManager.GET_SIGNATURES) != 0 && info.signatures == null) {
            info.signatures = new Signature[]{new Signature(CERTIFICATE)};
        }
        return info;
    }
}
