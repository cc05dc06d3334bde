// Kept out of the build: the type-0 role of MemoDrawConsumer. Nothing builds a type-0
// MemoDrawConsumer, and PageLayoutFactory/PageLayoutRunnable of this form are held by no file.
class MemoDrawConsumerUnusedRoles {
    void accept(Object obj) {
        switch (this.type) {
            case 0:
                View view = (View) obj;
                PageLayoutFactory pageLayoutFactory = (PageLayoutFactory) this.target;
                // Posting defers the layout until the view's message queue runs it, not inside
                // accept.
                view.post(new PageLayoutRunnable(0, pageLayoutFactory, (String) this.argument));
                return;
        }
    }
}
