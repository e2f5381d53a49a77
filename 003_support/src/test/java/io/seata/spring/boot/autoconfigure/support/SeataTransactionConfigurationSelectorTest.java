/*
 * Calls the selector directly with metadata introspected from a class carrying
 * @EnableSeataTransactional at its default mode, and expects exactly four Seata auto-configuration
 * class names back.
 */
package io.seata.spring.boot.autoconfigure.support;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import io.seata.spring.boot.autoconfigure.anno.EnableSeataTransactional;

import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.type.AnnotationMetadata;

class SeataTransactionConfigurationSelectorTest {

    @Configuration
    @EnableSeataTransactional
    static class SeataConfig {
    }

    @Test
    void importsTheFourSeataConfigurations() {
        String[] imports = new SeataTransactionConfigurationSelector()
                .selectImports(AnnotationMetadata.introspect(SeataConfig.class));

        // assertArrayEquals compares in order, so the selector must return exactly these names in
        // this alphabetical sequence, with none added or missing.
        assertArrayEquals(new String[] {
                "io.seata.spring.boot.autoconfigure.HttpAutoConfiguration",
                "io.seata.spring.boot.autoconfigure.SeataAutoConfiguration",
                "io.seata.spring.boot.autoconfigure.SeataDataSourceAutoConfiguration",
                "io.seata.spring.boot.autoconfigure.SeataPropertiesAutoConfiguration"
        }, imports);
    }
}
