/*
 * Flowable operator that gets a new seed from seedSupplier for every subscriber, then passes a
 * ScanSeedSubscriber built from that subscriber, the accumulator and the seed to b.a. If getting
 * the seed throws, the subscriber receives the error and b.a is never called.
 */
package io.reactivex.internal.operators.flowable;

import io.reactivex.internal.subscriptions.EmptySubscription;

import java.util.concurrent.Callable;

public final class FlowableScanSeed<T, R> extends a<T, R> {
   io.reactivex.c.c<R, ? super T, R> accumulator;
   Callable<R> seedSupplier;

   @Override
   protected void a(org.a.c<? super R> s) {
      R r;
      try {
         // Calling the supplier on each subscription keeps seeds from being shared between
         // subscribers.
         r = (R)io.reactivex.internal.functions.m.a(this.seedSupplier.call(), "The seed supplied is null");
      } catch (Throwable e) {
         io.reactivex.exceptions.d.b(e);
         // Goes through an empty subscription so the subscriber still receives onSubscribe before
         // the error.
         EmptySubscription.error(e, s);
         return;
      }

      this.b.a(new FlowableScanSeed$ScanSeedSubscriber(s, this.accumulator, r, this.a()));
   }

   protected FlowableScanSeed() {
      super(null);
   }
}
