package app.analytics2

import app.contextprovider.StringUtils
import com.adobe.marketing.mobile.Analytics
import com.adobe.marketing.mobile.MobileCore

/**
* [AnalyticsVersion] class provides the build version of Android mobile analytics extension
*/
internal object AnalyticsVersion {
    /**
    * Generates the version for AnalyticsExtension and how it integrates with core.
    *
    * Version is formatted as AND<buildQualifier><analyticExtensionMajorVersion><minor><patch><mobileCoreMajorVersion><minor><patch>
    * For example, if AnalyticsExtensionVersion = 1.2.3, and CoreExtensionVersion=4.5.6,
    * then this method will return ANDN010203040506
    *
    * In addition to this version, core will include build variant.
    * Example: if AnalyticsExtensionVersion = 1.2.3, and CoreExtensionVersion=4.5.6-debug then
    * the version will be: ANDdebug010203040506
    *
    * Assumption:
    * AnalyticsExtensionVersion is a string formatted as major.minor.patch where major, minor, and patch are integers
    * eg. "1.2.3".
    * Core version string may include build qualifier.
    * eg. "4.5.6-debug".
    */
    fun getVersion(
        coreExtensionVersion: String = MobileCore.extensionVersion(),
        analyticsExtensionVersion: String = Analytics.extensionVersion()
    ): String {
        val version = buildVersion(coreExtensionVersion, analyticsExtensionVersion)
        // if, for any reason version can't be generated,
        // the string unknown is returned.
        return if (StringUtils.isNullOrEmpty(version)) "unknown" else version
    }

    /**
    * Converts string `version` to a string with a fixed format of major | minor | patch where
    * each component has at least 2 digits. Will pad a "0" before the major, minor & patch number if they are single digit.
    *
    * Example:
    * "2.3.4" will return 020304
    * "32.15.3" will return 321503
    * "10.1" will return 000000 (invalid version string as it doesn't have 3 digits)
    * "abcde" will return 000000 (invalid version string as it doesn't have 3 digits)
    *
    * @param versionString string to convert in the format of major | minor | patch
    * @return 6 digit string representation of the version
    */
    private fun padVersion(versionString: String): String {
        // String.split(String) matches this literally, so "." splits on dots rather than acting as
        // a regex wildcard.
        val versionSeparator = "."
        val singleDigitPrefix = "0"
        val versionComponents = versionString.split(versionSeparator)
        // Only single-character components are padded and nothing checks for digits. So "1.100.2"
        // gives "0110002", "1..2" gives "0102", and "a.b.c" gives "0a0b0c".
        return if (versionComponents.size == 3) {
            val majorVersion =
                if (versionComponents[0].length == 1) singleDigitPrefix + versionComponents[0] else versionComponents[0]
            val minorVersion =
                if (versionComponents[1].length == 1) singleDigitPrefix + versionComponents[1] else versionComponents[1]
            val patchVersion =
                if (versionComponents[2].length == 1) singleDigitPrefix + versionComponents[2] else versionComponents[2]
            majorVersion + minorVersion + patchVersion
        } else "000000"
    }

    /**
    * Assumption:
    * analyticsVersion is a string formatted as major.minor.patch where major, minor, and patch are integers
    * eg. "1.2.3".
    * Core version string may include build qualifier.
    * eg. "4.5.6-debug".
    *
    * Build target will be informed in the version if the core version has a build qualifier.
    */
    private fun buildVersion(mobileCoreVersion: String, analyticsVersion: String): String {
        // Despite the name, split(String) treats "-" as a literal separator, not a regex.
        val versionSeparatorRegex = "-"
        val targetPlatform = "AND"
        val defaultBuildPart = "N"
        // "4.5.6-debug" splits into ["4.5.6", "debug"]; "4.5.6" stays a single element.
        val version = mobileCoreVersion.split(versionSeparatorRegex)

        //Core version can be x.y.z-debug, x.y.z-snapshot etc., or just x.y.z
        //Thus we need to build the version string depending on the formatting of
        //Mobile core version string.
        val coreVersion: String
        val qualifier: String
        // With more than one hyphen, e.g. "4.5.6-rc-1", the whole string is used with qualifier
        // "N". The core part then becomes "04" + "05" + "6-rc-1" = "04056-rc-1".
        if (version.size == 2) {
            coreVersion = version[0]
            qualifier = version[1]
        } else {
            coreVersion = mobileCoreVersion
            qualifier = defaultBuildPart
        }
        //Append build target qualifier with targetPlatform.
        val qualifiedTargetPlatform = "$targetPlatform$qualifier"
        val extensionPart = padVersion(analyticsVersion)
        val corePart = padVersion(coreVersion)
        return qualifiedTargetPlatform + extensionPart + corePart
    }
}
