/*
 * Binds each request class to a statistics listener from StatsListeners by adding the pair to the
 * given ListenerRegistry. Every add call builds a new listener, so request classes that share a
 * factory still get separate instances. The download listeners receive only config.getContext(),
 * while the reporting listener keeps the whole config.
 */
package app.download.update;

public class EventListenerRegistrar {
    public static void register(
            ListenerRegistry registry,
            DownloadConfig config) {
        // FullPackageRequest and PackageRequest both get a reporting listener that holds config
        // and passes it to StatsReporter when those tasks end.
        registry.add(FullPackageRequest.class,
                StatsListeners.createTaskListener(config));
        registry.add(PackageRequest.class,
                StatsListeners.createTaskListener(config));
        registry.add(ConfigRequest.class,
                StatsListeners.createPatchDownloadListener(config.getContext()));
        registry.add(ChannelRequest.class,
                StatsListeners.createInstallListener());
        registry.add(ReportRequest.class,
                StatsListeners.createVerifyListener());
        registry.add(InstallRequest.class,
                StatsListeners.createUnzipListener());
        registry.add(VerifyRequest.class,
                StatsListeners.createApplyListener());
        registry.add(CheckRequest.class,
                StatsListeners.createPackageDownloadListener(config.getContext()));
        registry.add(ApplyRequest.class,
                StatsListeners.createCheckListener());
        registry.add(CancelRequest.class,
                StatsListeners.createExtraListener());
        registry.add(RetryRequest.class,
                StatsListeners.createPatchDownloadListener(config.getContext()));
        registry.add(ExtraRequest.class,
                StatsListeners.createInstallListener());
        registry.add(UnzipRequest.class,
                StatsListeners.createVerifyListener());
        registry.add(CleanupRequest.class,
                StatsListeners.createUnzipListener());
        registry.add(StatusRequest.class,
                StatsListeners.createCancelListener());
        registry.add(QueryRequest.class,
                StatsListeners.createPackageDownloadListener(config.getContext()));
        registry.add(DeleteRequest.class,
                StatsListeners.createCheckListener());
        registry.add(ProgressRequest.class,
                StatsListeners.createRetryListener());
    }
}
