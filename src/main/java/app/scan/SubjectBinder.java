package app.scan;

/**
 * Ties a view to a Subject: every value the subject holds or receives later is written to the
 * view by the binder.
 */
public class SubjectBinder {

    /**
     * The observer holds the view and the binder for as long as the returned subscription stays
     * subscribed.
     */
    public static <V, T> Subject.Subscription bind(final V view, Subject<T> subject, final ViewBinding.Binder<V, T> binder) {
        return subject.subscribe(new Subject.Observer<T>() {
            @Override
            public void onUpdate(T value) {
                binder.bind(view, value);
            }
        });
    }
}
