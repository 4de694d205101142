/*
 * Answers package-manager calls for plugin code by passing each call, with its arguments
 * unchanged, to the package manager of the host's base context, which is read from
 * LyPlugin.mBaseContext on every call. Only resolveActivity, resolveService and
 * resolveContentProvider add anything: they ask the host first and, when it returns null, ask
 * LyPlugin.mPluginManager with the same arguments. The class keeps no state of its own, so
 * LyPlugin.mBaseContext must be set before any method runs. LyPlugin.mPluginManager must be set
 * before one of those three lookups misses in the host. Results, null included, and exceptions
 * from the host reach the caller unchanged, since nothing here catches or maps them.
 */
package com.brirator.framework;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ChangedPackages;
import android.content.pm.FeatureInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.InstantAppInfo;
import android.content.pm.InstrumentationInfo;
import android.content.pm.IntentFilterVerificationInfo;
import android.content.pm.KeySet;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.SharedLibraryInfo;
import android.content.pm.VerifierDeviceIdentity;
import android.content.pm.VersionedPackage;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.UserHandle;
import android.os.storage.VolumeInfo;
import java.util.List;

/**
 * Package manager handed to plugin contexts: every call goes to the host's package manager, and the
 * activity, service and provider lookups fall back to the loaded plugins when the host has none.
 */
public class HostPackageManager extends PackageManager {

    /**
     * Takes no arguments and stores nothing, because every method reaches its targets through
     * LyPlugin statics when it runs; an instance may therefore be built before the host context
     * exists, as long as none of its methods is called until then.
     */
    public HostPackageManager() {
    }

    /**
     * Looks the host package manager up again on each call instead of caching it, so a later
     * change to LyPlugin.mBaseContext is seen by the next call; if that field is null, every
     * method of this class fails here with a NullPointerException.
     */
    private PackageManager host() {
        return LyPlugin.mBaseContext.getPackageManager();
    }

    /**
     * Has no plugin fallback, so the PackageInfo or the NameNotFoundException is exactly what the
     * host's package manager gives for the name and flags.
     */
    @Override
    public PackageInfo getPackageInfo(String arg0, int arg1) throws NameNotFoundException {
        return host().getPackageInfo(arg0, arg1);
    }

    /**
     * The VersionedPackage carries both a package name and a version code and is passed on
     * untouched, so any version matching is done by the host.
     */
    @Override
    public PackageInfo getPackageInfo(VersionedPackage arg0, int arg1) throws NameNotFoundException {
        return host().getPackageInfo(arg0, arg1);
    }

    /**
     * The two int arguments (flags, then user id) keep the host method's order and must stay in
     * it, since the compiler cannot tell two swapped ints apart.
     */
    @Override
    public PackageInfo getPackageInfoAsUser(String arg0, int arg1, int arg2) throws NameNotFoundException {
        return host().getPackageInfoAsUser(arg0, arg1, arg2);
    }

    /**
     * Both name-translation calls hand the caller's array straight to the host and return the
     * host's array; no plugin package name is mapped here.
     */
    @Override
    public String[] currentToCanonicalPackageNames(String[] arg0) {
        return host().currentToCanonicalPackageNames(arg0);
    }

    @Override
    public String[] canonicalToCurrentPackageNames(String[] arg0) {
        return host().canonicalToCurrentPackageNames(arg0);
    }

    /**
     * None of the three launch-intent lookups, here and in the leanback and car variants below,
     * consults the plugin manager; the Intent or null returned is the host's.
     */
    @Override
    public Intent getLaunchIntentForPackage(String arg0) {
        return host().getLaunchIntentForPackage(arg0);
    }

    @Override
    public Intent getLeanbackLaunchIntentForPackage(String arg0) {
        return host().getLeanbackLaunchIntentForPackage(arg0);
    }

    @Override
    public Intent getCarLaunchIntentForPackage(String arg0) {
        return host().getCarLaunchIntentForPackage(arg0);
    }

    /**
     * The gid and uid lookups below give the host's view of the named package; the extra int
     * arguments are passed in the host method's order, and a NameNotFoundException from the host
     * passes straight through.
     */
    @Override
    public int[] getPackageGids(String arg0) throws NameNotFoundException {
        return host().getPackageGids(arg0);
    }

    @Override
    public int[] getPackageGids(String arg0, int arg1) throws NameNotFoundException {
        return host().getPackageGids(arg0, arg1);
    }

    @Override
    public int getPackageUid(String arg0, int arg1) throws NameNotFoundException {
        return host().getPackageUid(arg0, arg1);
    }

    @Override
    public int getPackageUidAsUser(String arg0, int arg1) throws NameNotFoundException {
        return host().getPackageUidAsUser(arg0, arg1);
    }

    @Override
    public int getPackageUidAsUser(String arg0, int arg1, int arg2) throws NameNotFoundException {
        return host().getPackageUidAsUser(arg0, arg1, arg2);
    }

    /**
     * The permission and permission-group lookups below merge in nothing from plugins; the host's
     * PermissionInfo, group info or list is returned as is.
     */
    @Override
    public PermissionInfo getPermissionInfo(String arg0, int arg1) throws NameNotFoundException {
        return host().getPermissionInfo(arg0, arg1);
    }

    @Override
    public List<PermissionInfo> queryPermissionsByGroup(String arg0, int arg1) throws NameNotFoundException {
        return host().queryPermissionsByGroup(arg0, arg1);
    }

    @Override
    public boolean arePermissionsIndividuallyControlled() {
        return host().arePermissionsIndividuallyControlled();
    }

    @Override
    public boolean isWirelessConsentModeEnabled() {
        return host().isWirelessConsentModeEnabled();
    }

    @Override
    public PermissionGroupInfo getPermissionGroupInfo(String arg0, int arg1) throws NameNotFoundException {
        return host().getPermissionGroupInfo(arg0, arg1);
    }

    @Override
    public List<PermissionGroupInfo> getAllPermissionGroups(int arg0) {
        return host().getAllPermissionGroups(arg0);
    }

    /**
     * Callers passing a plugin's package name receive whatever the host returns or throws for it,
     * since this lookup has no plugin fallback.
     */
    @Override
    public ApplicationInfo getApplicationInfo(String arg0, int arg1) throws NameNotFoundException {
        return host().getApplicationInfo(arg0, arg1);
    }

    @Override
    public ApplicationInfo getApplicationInfoAsUser(String arg0, int arg1, int arg2) throws NameNotFoundException {
        return host().getApplicationInfoAsUser(arg0, arg1, arg2);
    }

    /**
     * The lookups by ComponentName for activities, receivers, services and providers have no
     * plugin fallback, unlike the resolve methods further down; code that finds a plugin activity
     * through resolveActivity cannot count on getActivityInfo finding the same component.
     */
    @Override
    public ActivityInfo getActivityInfo(ComponentName arg0, int arg1) throws NameNotFoundException {
        return host().getActivityInfo(arg0, arg1);
    }

    @Override
    public ActivityInfo getReceiverInfo(ComponentName arg0, int arg1) throws NameNotFoundException {
        return host().getReceiverInfo(arg0, arg1);
    }

    @Override
    public ServiceInfo getServiceInfo(ComponentName arg0, int arg1) throws NameNotFoundException {
        return host().getServiceInfo(arg0, arg1);
    }

    @Override
    public ProviderInfo getProviderInfo(ComponentName arg0, int arg1) throws NameNotFoundException {
        return host().getProviderInfo(arg0, arg1);
    }

    /**
     * The installed-package listings below are the host's lists returned as they are; no plugin
     * package is added to them.
     */
    @Override
    public List<PackageInfo> getInstalledPackages(int arg0) {
        return host().getInstalledPackages(arg0);
    }

    @Override
    public List<PackageInfo> getPackagesHoldingPermissions(String[] arg0, int arg1) {
        return host().getPackagesHoldingPermissions(arg0, arg1);
    }

    @Override
    public List<PackageInfo> getInstalledPackagesAsUser(int arg0, int arg1) {
        return host().getInstalledPackagesAsUser(arg0, arg1);
    }

    /**
     * Takes the permission name first and the package name second, as the host method does, and
     * returns the host's grant result unchanged.
     */
    @Override
    public int checkPermission(String arg0, String arg1) {
        return host().checkPermission(arg0, arg1);
    }

    @Override
    public boolean isPermissionRevokedByPolicy(String arg0, String arg1) {
        return host().isPermissionRevokedByPolicy(arg0, arg1);
    }

    /**
     * The permission-changing calls from here through updatePermissionFlags act only through the
     * host's package manager; nothing is recorded for plugins, and any exception the host throws
     * reaches the caller.
     */
    @Override
    public boolean addPermission(PermissionInfo arg0) {
        return host().addPermission(arg0);
    }

    @Override
    public boolean addPermissionAsync(PermissionInfo arg0) {
        return host().addPermissionAsync(arg0);
    }

    @Override
    public void removePermission(String arg0) {
        host().removePermission(arg0);
    }

    @Override
    public void grantRuntimePermission(String arg0, String arg1, UserHandle arg2) {
        host().grantRuntimePermission(arg0, arg1, arg2);
    }

    @Override
    public void revokeRuntimePermission(String arg0, String arg1, UserHandle arg2) {
        host().revokeRuntimePermission(arg0, arg1, arg2);
    }

    @Override
    public int getPermissionFlags(String arg0, String arg1, UserHandle arg2) {
        return host().getPermissionFlags(arg0, arg1, arg2);
    }

    @Override
    public void updatePermissionFlags(String arg0, String arg1, int arg2, int arg3, UserHandle arg4) {
        host().updatePermissionFlags(arg0, arg1, arg2, arg3, arg4);
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String arg0) {
        return host().shouldShowRequestPermissionRationale(arg0);
    }

    /**
     * Java picks between the two overloads by the static argument types: two Strings compare
     * packages by name, two ints compare by uid; both are answered by the host.
     */
    @Override
    public int checkSignatures(String arg0, String arg1) {
        return host().checkSignatures(arg0, arg1);
    }

    @Override
    public int checkSignatures(int arg0, int arg1) {
        return host().checkSignatures(arg0, arg1);
    }

    /**
     * For the uid-to-name lookups below, names and arrays come back exactly as the host returns
     * them, null included.
     */
    @Override
    public String[] getPackagesForUid(int arg0) {
        return host().getPackagesForUid(arg0);
    }

    @Override
    public String getNameForUid(int arg0) {
        return host().getNameForUid(arg0);
    }

    @Override
    public String[] getNamesForUids(int[] arg0) {
        return host().getNamesForUids(arg0);
    }

    @Override
    public int getUidForSharedUser(String arg0) throws NameNotFoundException {
        return host().getUidForSharedUser(arg0);
    }

    @Override
    public List<ApplicationInfo> getInstalledApplications(int arg0) {
        return host().getInstalledApplications(arg0);
    }

    @Override
    public List<ApplicationInfo> getInstalledApplicationsAsUser(int arg0, int arg1) {
        return host().getInstalledApplicationsAsUser(arg0, arg1);
    }

    /**
     * The instant-app calls below, cookie handling included, speak for the calling app as the
     * host's package manager sees it; this class checks no cookie size itself, so only the host
     * applies the limits that getInstantAppCookieMaxBytes and getInstantAppCookieMaxSize report.
     */
    @Override
    public List<InstantAppInfo> getInstantApps() {
        return host().getInstantApps();
    }

    @Override
    public Drawable getInstantAppIcon(String arg0) {
        return host().getInstantAppIcon(arg0);
    }

    @Override
    public boolean isInstantApp() {
        return host().isInstantApp();
    }

    @Override
    public boolean isInstantApp(String arg0) {
        return host().isInstantApp(arg0);
    }

    @Override
    public int getInstantAppCookieMaxBytes() {
        return host().getInstantAppCookieMaxBytes();
    }

    @Override
    public int getInstantAppCookieMaxSize() {
        return host().getInstantAppCookieMaxSize();
    }

    @Override
    public byte[] getInstantAppCookie() {
        return host().getInstantAppCookie();
    }

    @Override
    public void clearInstantAppCookie() {
        host().clearInstantAppCookie();
    }

    @Override
    public void updateInstantAppCookie(byte[] arg0) {
        host().updateInstantAppCookie(arg0);
    }

    @Override
    public boolean setInstantAppCookie(byte[] arg0) {
        return host().setInstantAppCookie(arg0);
    }

    /**
     * The shared-library queries are the host's; the AsUser form takes flags first and the user id
     * second.
     */
    @Override
    public String[] getSystemSharedLibraryNames() {
        return host().getSystemSharedLibraryNames();
    }

    @Override
    public List<SharedLibraryInfo> getSharedLibraries(int arg0) {
        return host().getSharedLibraries(arg0);
    }

    @Override
    public List<SharedLibraryInfo> getSharedLibrariesAsUser(int arg0, int arg1) {
        return host().getSharedLibrariesAsUser(arg0, arg1);
    }

    @Override
    public String getServicesSystemSharedLibraryPackageName() {
        return host().getServicesSystemSharedLibraryPackageName();
    }

    @Override
    public String getSharedSystemSharedLibraryPackageName() {
        return host().getSharedSystemSharedLibraryPackageName();
    }

    /**
     * Takes a sequence number and returns the host's ChangedPackages unchanged, null included.
     */
    @Override
    public ChangedPackages getChangedPackages(int arg0) {
        return host().getChangedPackages(arg0);
    }

    /**
     * Feature queries describe the device rather than a package, so the host's answer holds for
     * plugin code too and forwarding is the whole job.
     */
    @Override
    public FeatureInfo[] getSystemAvailableFeatures() {
        return host().getSystemAvailableFeatures();
    }

    @Override
    public boolean hasSystemFeature(String arg0) {
        return host().hasSystemFeature(arg0);
    }

    @Override
    public boolean hasSystemFeature(String arg0, int arg1) {
        return host().hasSystemFeature(arg0, arg1);
    }

    /**
     * Host first: a non-null host match wins, so when both the host and a plugin match the intent,
     * the host's activity is returned. Only a null from the host sends the same intent and flags
     * to the plugin manager. Example: for an explicit intent naming an activity that only a plugin
     * declares, if the host returns null, the plugin manager's ResolveInfo is returned; if neither
     * knows the activity, the result is null.
     */
    @Override
    public ResolveInfo resolveActivity(Intent arg0, int arg1) {
        ResolveInfo info = host().resolveActivity(arg0, arg1);
        if (info != null) {
            return info;
        }
        // Reached only after a host miss; LyPlugin.mPluginManager must be set by then, or this
        // line throws NullPointerException, and its result, null included, is returned as is.
        return LyPlugin.mPluginManager.resolveActivity(arg0, arg1);
    }

    /**
     * The per-user form has no plugin fallback, so an activity that resolveActivity finds through
     * the plugin manager gets only the host's answer here.
     */
    @Override
    public ResolveInfo resolveActivityAsUser(Intent arg0, int arg1, int arg2) {
        return host().resolveActivityAsUser(arg0, arg1, arg2);
    }

    /**
     * The query methods return only the host's list and never merge plugin matches, so a plugin
     * activity found by resolveActivity does not appear in these lists; code that needs plugin
     * components must go through the resolve methods.
     */
    @Override
    public List<ResolveInfo> queryIntentActivities(Intent arg0, int arg1) {
        return host().queryIntentActivities(arg0, arg1);
    }

    @Override
    public List<ResolveInfo> queryIntentActivitiesAsUser(Intent arg0, int arg1, int arg2) {
        return host().queryIntentActivitiesAsUser(arg0, arg1, arg2);
    }

    /**
     * The caller component, the specific intents, the general intent and the flags are passed to
     * the host in that order.
     */
    @Override
    public List<ResolveInfo> queryIntentActivityOptions(ComponentName arg0, Intent[] arg1, Intent arg2, int arg3) {
        return host().queryIntentActivityOptions(arg0, arg1, arg2, arg3);
    }

    /**
     * Broadcast receivers have no plugin path at all: both receiver queries answer from the host
     * alone.
     */
    @Override
    public List<ResolveInfo> queryBroadcastReceivers(Intent arg0, int arg1) {
        return host().queryBroadcastReceivers(arg0, arg1);
    }

    @Override
    public List<ResolveInfo> queryBroadcastReceiversAsUser(Intent arg0, int arg1, int arg2) {
        return host().queryBroadcastReceiversAsUser(arg0, arg1, arg2);
    }

    /**
     * Same host-first rule as resolveActivity: a non-null host ResolveInfo is returned, otherwise
     * the plugin manager is asked with the same intent and flags and its result, null included, is
     * returned.
     */
    @Override
    public ResolveInfo resolveService(Intent arg0, int arg1) {
        ResolveInfo info = host().resolveService(arg0, arg1);
        if (info != null) {
            return info;
        }
        return LyPlugin.mPluginManager.resolveService(arg0, arg1);
    }

    /**
     * No fallback in the per-user form; of the service lookups, only the two-argument
     * resolveService consults plugins.
     */
    @Override
    public ResolveInfo resolveServiceAsUser(Intent arg0, int arg1, int arg2) {
        return host().resolveServiceAsUser(arg0, arg1, arg2);
    }

    /**
     * The service and provider query lists below are the host's alone, as with the activity
     * queries above.
     */
    @Override
    public List<ResolveInfo> queryIntentServices(Intent arg0, int arg1) {
        return host().queryIntentServices(arg0, arg1);
    }

    @Override
    public List<ResolveInfo> queryIntentServicesAsUser(Intent arg0, int arg1, int arg2) {
        return host().queryIntentServicesAsUser(arg0, arg1, arg2);
    }

    @Override
    public List<ResolveInfo> queryIntentContentProvidersAsUser(Intent arg0, int arg1, int arg2) {
        return host().queryIntentContentProvidersAsUser(arg0, arg1, arg2);
    }

    @Override
    public List<ResolveInfo> queryIntentContentProviders(Intent arg0, int arg1) {
        return host().queryIntentContentProviders(arg0, arg1);
    }

    /**
     * Keyed by authority name: the host is asked first, and only a null result passes the same
     * authority and flags to the plugin manager. Example: if the host returns null for an
     * authority that only a plugin declares, the lookup resolves through LyPlugin.mPluginManager.
     */
    @Override
    public ProviderInfo resolveContentProvider(String arg0, int arg1) {
        ProviderInfo info = host().resolveContentProvider(arg0, arg1);
        if (info != null) {
            return info;
        }
        return LyPlugin.mPluginManager.resolveContentProvider(arg0, arg1);
    }

    /**
     * The per-user provider lookup and queryContentProviders (process name, uid, flags) stay
     * host-only.
     */
    @Override
    public ProviderInfo resolveContentProviderAsUser(String arg0, int arg1, int arg2) {
        return host().resolveContentProviderAsUser(arg0, arg1, arg2);
    }

    @Override
    public List<ProviderInfo> queryContentProviders(String arg0, int arg1, int arg2) {
        return host().queryContentProviders(arg0, arg1, arg2);
    }

    /**
     * The instrumentation lookups are host-only; plugins add nothing to them.
     */
    @Override
    public InstrumentationInfo getInstrumentationInfo(ComponentName arg0, int arg1) throws NameNotFoundException {
        return host().getInstrumentationInfo(arg0, arg1);
    }

    @Override
    public List<InstrumentationInfo> queryInstrumentation(String arg0, int arg1) {
        return host().queryInstrumentation(arg0, arg1);
    }

    /**
     * The drawable, text and XML loads from here on take package names, resource ids and
     * ApplicationInfo objects and load through the host; an ApplicationInfo describing a plugin is
     * passed on as given, and what the host can load from it decides the result.
     */
    @Override
    public Drawable getDrawable(String arg0, int arg1, ApplicationInfo arg2) {
        return host().getDrawable(arg0, arg1, arg2);
    }

    /**
     * Icon, banner and logo lookups by ComponentName or Intent have no plugin fallback; even the
     * Intent overloads do not use resolveActivity's plugin path.
     */
    @Override
    public Drawable getActivityIcon(ComponentName arg0) throws NameNotFoundException {
        return host().getActivityIcon(arg0);
    }

    @Override
    public Drawable getActivityIcon(Intent arg0) throws NameNotFoundException {
        return host().getActivityIcon(arg0);
    }

    @Override
    public Drawable getActivityBanner(ComponentName arg0) throws NameNotFoundException {
        return host().getActivityBanner(arg0);
    }

    @Override
    public Drawable getActivityBanner(Intent arg0) throws NameNotFoundException {
        return host().getActivityBanner(arg0);
    }

    @Override
    public Drawable getDefaultActivityIcon() {
        return host().getDefaultActivityIcon();
    }

    /**
     * The ApplicationInfo overloads declare no exception; the String overloads declare
     * NameNotFoundException and let the host's one through.
     */
    @Override
    public Drawable getApplicationIcon(ApplicationInfo arg0) {
        return host().getApplicationIcon(arg0);
    }

    @Override
    public Drawable getApplicationIcon(String arg0) throws NameNotFoundException {
        return host().getApplicationIcon(arg0);
    }

    @Override
    public Drawable getApplicationBanner(ApplicationInfo arg0) {
        return host().getApplicationBanner(arg0);
    }

    @Override
    public Drawable getApplicationBanner(String arg0) throws NameNotFoundException {
        return host().getApplicationBanner(arg0);
    }

    @Override
    public Drawable getActivityLogo(ComponentName arg0) throws NameNotFoundException {
        return host().getActivityLogo(arg0);
    }

    @Override
    public Drawable getActivityLogo(Intent arg0) throws NameNotFoundException {
        return host().getActivityLogo(arg0);
    }

    @Override
    public Drawable getApplicationLogo(ApplicationInfo arg0) {
        return host().getApplicationLogo(arg0);
    }

    @Override
    public Drawable getApplicationLogo(String arg0) throws NameNotFoundException {
        return host().getApplicationLogo(arg0);
    }

    /**
     * The badging calls below only decorate the given drawable or label for a UserHandle and take
     * no package argument, so forwarding is all they need.
     */
    @Override
    public Drawable getUserBadgedIcon(Drawable arg0, UserHandle arg1) {
        return host().getUserBadgedIcon(arg0, arg1);
    }

    @Override
    public Drawable getUserBadgedDrawableForDensity(Drawable arg0, UserHandle arg1, Rect arg2, int arg3) {
        return host().getUserBadgedDrawableForDensity(arg0, arg1, arg2, arg3);
    }

    @Override
    public Drawable getUserBadgeForDensity(UserHandle arg0, int arg1) {
        return host().getUserBadgeForDensity(arg0, arg1);
    }

    @Override
    public Drawable getUserBadgeForDensityNoBackground(UserHandle arg0, int arg1) {
        return host().getUserBadgeForDensityNoBackground(arg0, arg1);
    }

    @Override
    public CharSequence getUserBadgedLabel(CharSequence arg0, UserHandle arg1) {
        return host().getUserBadgedLabel(arg0, arg1);
    }

    /**
     * getText and getXml hand back whatever the host returns, null included, for the package,
     * resource id and ApplicationInfo given.
     */
    @Override
    public CharSequence getText(String arg0, int arg1, ApplicationInfo arg2) {
        return host().getText(arg0, arg1, arg2);
    }

    @Override
    public XmlResourceParser getXml(String arg0, int arg1, ApplicationInfo arg2) {
        return host().getXml(arg0, arg1, arg2);
    }

    @Override
    public CharSequence getApplicationLabel(ApplicationInfo arg0) {
        return host().getApplicationLabel(arg0);
    }

    /**
     * No Resources object is built here; each of these four calls returns the host's Resources or
     * lets its NameNotFoundException through.
     */
    @Override
    public Resources getResourcesForActivity(ComponentName arg0) throws NameNotFoundException {
        return host().getResourcesForActivity(arg0);
    }

    @Override
    public Resources getResourcesForApplication(ApplicationInfo arg0) throws NameNotFoundException {
        return host().getResourcesForApplication(arg0);
    }

    @Override
    public Resources getResourcesForApplication(String arg0) throws NameNotFoundException {
        return host().getResourcesForApplication(arg0);
    }

    @Override
    public Resources getResourcesForApplicationAsUser(String arg0, int arg1) throws NameNotFoundException {
        return host().getResourcesForApplicationAsUser(arg0, arg1);
    }

    /**
     * The install calls here and the installer and deletion calls below are not routed to the
     * plugin manager; any effect is the host package manager's.
     */
    @Override
    public int installExistingPackage(String arg0) throws NameNotFoundException {
        return host().installExistingPackage(arg0);
    }

    @Override
    public int installExistingPackage(String arg0, int arg1) throws NameNotFoundException {
        return host().installExistingPackage(arg0, arg1);
    }

    @Override
    public int installExistingPackageAsUser(String arg0, int arg1) throws NameNotFoundException {
        return host().installExistingPackageAsUser(arg0, arg1);
    }

    /**
     * The verification id comes first and the result code second; extendVerificationTimeout also
     * passes a delay in milliseconds as a long.
     */
    @Override
    public void verifyPendingInstall(int arg0, int arg1) {
        host().verifyPendingInstall(arg0, arg1);
    }

    @Override
    public void extendVerificationTimeout(int arg0, int arg1, long arg2) {
        host().extendVerificationTimeout(arg0, arg1, arg2);
    }

    @Override
    public void verifyIntentFilter(int arg0, int arg1, List<String> arg2) {
        host().verifyIntentFilter(arg0, arg1, arg2);
    }

    /**
     * The intent-verification status calls take the package name and the user id, with the status
     * between them for the update, in the host's order.
     */
    @Override
    public int getIntentVerificationStatusAsUser(String arg0, int arg1) {
        return host().getIntentVerificationStatusAsUser(arg0, arg1);
    }

    @Override
    public boolean updateIntentVerificationStatusAsUser(String arg0, int arg1, int arg2) {
        return host().updateIntentVerificationStatusAsUser(arg0, arg1, arg2);
    }

    @Override
    public List<IntentFilterVerificationInfo> getIntentFilterVerifications(String arg0) {
        return host().getIntentFilterVerifications(arg0);
    }

    @Override
    public List<IntentFilter> getAllIntentFilters(String arg0) {
        return host().getAllIntentFilters(arg0);
    }

    /**
     * The default-browser getter and setter address a user id, and the setter returns the host's
     * boolean.
     */
    @Override
    public String getDefaultBrowserPackageNameAsUser(int arg0) {
        return host().getDefaultBrowserPackageNameAsUser(arg0);
    }

    @Override
    public boolean setDefaultBrowserPackageNameAsUser(String arg0, int arg1) {
        return host().setDefaultBrowserPackageNameAsUser(arg0, arg1);
    }

    @Override
    public void setInstallerPackageName(String arg0, String arg1) {
        host().setInstallerPackageName(arg0, arg1);
    }

    @Override
    public void setUpdateAvailable(String arg0, boolean arg1) {
        host().setUpdateAvailable(arg0, arg1);
    }

    /**
     * The deletion and data-clearing calls below hand their observer to the host, so callbacks
     * arrive however the host delivers them, not from this class.
     */
    @Override
    public void deletePackage(String arg0, IPackageDeleteObserver arg1, int arg2) {
        host().deletePackage(arg0, arg1, arg2);
    }

    @Override
    public void deletePackageAsUser(String arg0, IPackageDeleteObserver arg1, int arg2, int arg3) {
        host().deletePackageAsUser(arg0, arg1, arg2, arg3);
    }

    @Override
    public String getInstallerPackageName(String arg0) {
        return host().getInstallerPackageName(arg0);
    }

    @Override
    public void clearApplicationUserData(String arg0, IPackageDataObserver arg1) {
        host().clearApplicationUserData(arg0, arg1);
    }

    @Override
    public void deleteApplicationCacheFiles(String arg0, IPackageDataObserver arg1) {
        host().deleteApplicationCacheFiles(arg0, arg1);
    }

    @Override
    public void deleteApplicationCacheFilesAsUser(String arg0, int arg1, IPackageDataObserver arg2) {
        host().deleteApplicationCacheFilesAsUser(arg0, arg1, arg2);
    }

    /**
     * freeStorageAndNotify takes a volume uuid, a byte count and an observer; freeStorage takes
     * the same first two with an IntentSender instead.
     */
    @Override
    public void freeStorageAndNotify(String arg0, long arg1, IPackageDataObserver arg2) {
        host().freeStorageAndNotify(arg0, arg1, arg2);
    }

    @Override
    public void freeStorage(String arg0, long arg1, IntentSender arg2) {
        host().freeStorage(arg0, arg1, arg2);
    }

    @Override
    public void getPackageSizeInfoAsUser(String arg0, int arg1, IPackageStatsObserver arg2) {
        host().getPackageSizeInfoAsUser(arg0, arg1, arg2);
    }

    /**
     * Preferred-package and preferred-activity settings live in the host's state; ComponentName
     * arrays and filters are passed through unchanged.
     */
    @Override
    public void addPackageToPreferred(String arg0) {
        host().addPackageToPreferred(arg0);
    }

    @Override
    public void removePackageFromPreferred(String arg0) {
        host().removePackageFromPreferred(arg0);
    }

    @Override
    public List<PackageInfo> getPreferredPackages(int arg0) {
        return host().getPreferredPackages(arg0);
    }

    @Override
    public void addPreferredActivity(IntentFilter arg0, int arg1, ComponentName[] arg2, ComponentName arg3) {
        host().addPreferredActivity(arg0, arg1, arg2, arg3);
    }

    @Override
    public void replacePreferredActivity(IntentFilter arg0, int arg1, ComponentName[] arg2, ComponentName arg3) {
        host().replacePreferredActivity(arg0, arg1, arg2, arg3);
    }

    @Override
    public void clearPackagePreferredActivities(String arg0) {
        host().clearPackagePreferredActivities(arg0);
    }

    /**
     * The two caller-supplied lists are filled by the host call, and the host's int is returned.
     */
    @Override
    public int getPreferredActivities(List<IntentFilter> arg0, List<ComponentName> arg1, String arg2) {
        return host().getPreferredActivities(arg0, arg1, arg2);
    }

    /**
     * The given list is likewise filled by the host, and the host's home component, null included,
     * is returned.
     */
    @Override
    public ComponentName getHomeActivities(List<ResolveInfo> arg0) {
        return host().getHomeActivities(arg0);
    }

    /**
     * The enabled-state calls act on components and apps as the host knows them; a ComponentName
     * that only a plugin declares gets no special handling.
     */
    @Override
    public void setComponentEnabledSetting(ComponentName arg0, int arg1, int arg2) {
        host().setComponentEnabledSetting(arg0, arg1, arg2);
    }

    @Override
    public int getComponentEnabledSetting(ComponentName arg0) {
        return host().getComponentEnabledSetting(arg0);
    }

    @Override
    public void setApplicationEnabledSetting(String arg0, int arg1, int arg2) {
        host().setApplicationEnabledSetting(arg0, arg1, arg2);
    }

    @Override
    public int getApplicationEnabledSetting(String arg0) {
        return host().getApplicationEnabledSetting(arg0);
    }

    @Override
    public void flushPackageRestrictionsAsUser(int arg0) {
        host().flushPackageRestrictionsAsUser(arg0);
    }

    /**
     * The hidden-state calls take a UserHandle rather than an int user id.
     */
    @Override
    public boolean setApplicationHiddenSettingAsUser(String arg0, boolean arg1, UserHandle arg2) {
        return host().setApplicationHiddenSettingAsUser(arg0, arg1, arg2);
    }

    @Override
    public boolean getApplicationHiddenSettingAsUser(String arg0, UserHandle arg1) {
        return host().getApplicationHiddenSettingAsUser(arg0, arg1);
    }

    /**
     * Safe mode describes the device, not a package, so the host's answer is the only one.
     */
    @Override
    public boolean isSafeMode() {
        return host().isSafeMode();
    }

    /**
     * The listener is held by the host's package manager; removal must pass the same listener
     * object that was added, since nothing here maps one to the other.
     */
    @Override
    public void addOnPermissionsChangeListener(OnPermissionsChangedListener arg0) {
        host().addOnPermissionsChangeListener(arg0);
    }

    @Override
    public void removeOnPermissionsChangeListener(OnPermissionsChangedListener arg0) {
        host().removeOnPermissionsChangeListener(arg0);
    }

    /**
     * The key-set lookups and the isSignedBy checks are answered by the host with the caller's
     * KeySet objects as given.
     */
    @Override
    public KeySet getKeySetByAlias(String arg0, String arg1) {
        return host().getKeySetByAlias(arg0, arg1);
    }

    @Override
    public KeySet getSigningKeySet(String arg0) {
        return host().getSigningKeySet(arg0);
    }

    @Override
    public boolean isSignedBy(String arg0, KeySet arg1) {
        return host().isSignedBy(arg0, arg1);
    }

    @Override
    public boolean isSignedByExactly(String arg0, KeySet arg1) {
        return host().isSignedByExactly(arg0, arg1);
    }

    @Override
    public boolean isPackageSuspendedForUser(String arg0, int arg1) {
        return host().isPackageSuspendedForUser(arg0, arg1);
    }

    @Override
    public void setApplicationCategoryHint(String arg0, int arg1) {
        host().setApplicationCategoryHint(arg0, arg1);
    }

    /**
     * getMoveStatus takes the move id that movePackage returns, and registerMoveCallback has
     * callbacks delivered on the supplied Handler by the host.
     */
    @Override
    public int getMoveStatus(int arg0) {
        return host().getMoveStatus(arg0);
    }

    @Override
    public void registerMoveCallback(MoveCallback arg0, Handler arg1) {
        host().registerMoveCallback(arg0, arg1);
    }

    @Override
    public void unregisterMoveCallback(MoveCallback arg0) {
        host().unregisterMoveCallback(arg0);
    }

    @Override
    public int movePackage(String arg0, VolumeInfo arg1) {
        return host().movePackage(arg0, arg1);
    }

    /**
     * The volume queries below return the host's VolumeInfo objects for the given app or for
     * primary storage.
     */
    @Override
    public VolumeInfo getPackageCurrentVolume(ApplicationInfo arg0) {
        return host().getPackageCurrentVolume(arg0);
    }

    @Override
    public List<VolumeInfo> getPackageCandidateVolumes(ApplicationInfo arg0) {
        return host().getPackageCandidateVolumes(arg0);
    }

    @Override
    public int movePrimaryStorage(VolumeInfo arg0) {
        return host().movePrimaryStorage(arg0);
    }

    @Override
    public VolumeInfo getPrimaryStorageCurrentVolume() {
        return host().getPrimaryStorageCurrentVolume();
    }

    @Override
    public List<VolumeInfo> getPrimaryStorageCandidateVolumes() {
        return host().getPrimaryStorageCandidateVolumes();
    }

    /**
     * The verifier identity, the upgrade flag and the PackageInstaller are all taken from the
     * host, with nothing plugin-specific added.
     */
    @Override
    public VerifierDeviceIdentity getVerifierDeviceIdentity() {
        return host().getVerifierDeviceIdentity();
    }

    @Override
    public boolean isUpgrade() {
        return host().isUpgrade();
    }

    @Override
    public PackageInstaller getPackageInstaller() {
        return host().getPackageInstaller();
    }

    /**
     * Cross-profile filters take the filter, the source user, the target user and the flags, in
     * that order.
     */
    @Override
    public void addCrossProfileIntentFilter(IntentFilter arg0, int arg1, int arg2, int arg3) {
        host().addCrossProfileIntentFilter(arg0, arg1, arg2, arg3);
    }

    @Override
    public void clearCrossProfileIntentFilters(int arg0) {
        host().clearCrossProfileIntentFilters(arg0);
    }

    /**
     * Item icons are loaded by the host from the PackageItemInfo and ApplicationInfo as given; the
     * unbadged form leaves out the user badge.
     */
    @Override
    public Drawable loadItemIcon(PackageItemInfo arg0, ApplicationInfo arg1) {
        return host().loadItemIcon(arg0, arg1);
    }

    @Override
    public Drawable loadUnbadgedItemIcon(PackageItemInfo arg0, ApplicationInfo arg1) {
        return host().loadUnbadgedItemIcon(arg0, arg1);
    }

    /**
     * isPackageAvailable and getInstallReason are host-only, so a plugin's package name is judged
     * as the host sees it.
     */
    @Override
    public boolean isPackageAvailable(String arg0) {
        return host().isPackageAvailable(arg0);
    }

    @Override
    public int getInstallReason(String arg0, UserHandle arg1) {
        return host().getInstallReason(arg0, arg1);
    }

    /**
     * Like the instant-app component and id lookups below, this is answered by the host.
     */
    @Override
    public boolean canRequestPackageInstalls() {
        return host().canRequestPackageInstalls();
    }

    @Override
    public ComponentName getInstantAppResolverSettingsComponent() {
        return host().getInstantAppResolverSettingsComponent();
    }

    @Override
    public ComponentName getInstantAppInstallerComponent() {
        return host().getInstantAppInstallerComponent();
    }

    @Override
    public String getInstantAppAndroidId(String arg0, UserHandle arg1) {
        return host().getInstantAppAndroidId(arg0, arg1);
    }

    /**
     * The dex path and callback go to the host, and any callback is made by the host, not by this
     * class.
     */
    @Override
    public void registerDexModule(String arg0, DexModuleRegisterCallback arg1) {
        host().registerDexModule(arg0, arg1);
    }
}
