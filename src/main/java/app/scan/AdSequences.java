package app.scan;

import android.util.Pair;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class AdSequences {
	private static final Logger3 LOG = LoggerFactory3.getLogger( AdSequences.class );

	/**
	 * Each call to the returned iterator yields the next group's loader paired with a copy of
	 * params that names the chosen unit, or null once the groups run out.
	 */
	public static AdIterator< AdLoader2 > create( final Map< String, Object > params ) {
		return new UnitIterator< AdLoader2 >( params, new UnitFactory< AdLoader2 >() {
			@Override
			public AdLoader2 create( ClientInfo unit ) {
				return createAd( unit );
			}

			public AdLoader2 createAd( ClientInfo unit ) {
				return AdUtil.createAdapterForUnit( unit );
			}
		} );
	}

	interface UnitFactory< T > {
		T create( ClientInfo unit );
	}

	/**
	 * Walks placement groups in order and keeps its position in index, so the iterator is single
	 * pass and not meant for sharing across threads.
	 */
	static class UnitIterator< T > implements AdIterator< T > {

		final Map< String, Object > params;
		final UnitFactory< T > factory;
		final BatchConfig placement;
		int index = 0;

		public UnitIterator( Map< String, Object > params, UnitFactory< T > factory ) {
			this.params = params;
			this.factory = factory;
			// With no placement found, next() always returns null.
			this.placement = AdUtil.getPlacement( params );
		}

		@Override
		@SuppressWarnings( "unchecked" )
		public Pair< T, Map< String, Object > > nextCandidate() {
			Pair< T, Map< String, Object > > result = null;
			if( placement != null && factory != null ) {
				Vector groups = placement.getGroups();
				// With no groups, each item is wrapped as its own group, so every item is tried in
				// turn.
				if( ArrayUtils.size( groups ) <= 0 ) {
					groups = AdUtil.wrapEachUnit( placement.getItems() );
				}
				// Each call consumes at least one group; groups with no selectable unit or a
				// failed loader are skipped within the same call.
				if( index < ArrayUtils.size( groups ) ) {
					do {
						try {
							Vector items = ( Vector ) groups.get( index );
							final ClientInfo unit = AdUtil.selectUnit( SyncMode.MODE_SINGLE.getCode(), items );
							if( unit == null ) {
								// continue still runs the finally block and then the loop test, so
								// the group is consumed and the next one is tried.
								continue;
							}
							// Each loader gets its own copy so that putUnit never alters the
							// caller's params or an earlier pair.
							final Map< String, Object > requestParams = new HashMap< String, Object >( params );
							AdUtil.putUnit( requestParams, unit );
							T loader = factory.create( unit );
							if( loader != null ) {
								final Pair< T, Map< String, Object > > pair = new Pair< T, Map< String, Object > >( loader, requestParams );
								return pair;
							} else {
								LOG.warn( "ad create fail unit:" + ThriftHelper.toJson(unit) );
							}
						} finally {
							index++;
						}
					} while (index < ArrayUtils.size(groups));
				}
			}
			return  result;
		}
	}
}
